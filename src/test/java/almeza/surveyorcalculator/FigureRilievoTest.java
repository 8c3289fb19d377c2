/*
 * Exercises the survey model through its public methods: each test builds a fresh FigureRilievo,
 * adds rectangles and triangles from their side lengths, then reads back vertices, areas, side
 * styles, counts and tap picks. The helper assertVertices compares one figure's vertex list with
 * flat x,y pairs, and floats boxes float arguments for the call that takes coordinate lists. Tests
 * share no state, so they can run in any order.
 */
package almeza.surveyorcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The survey geometry the jobs rest on: figures from their sides, attaching, totals, removing and
 * picking.
 */
public class FigureRilievoTest {

    /**
     * Each vertex is a list of x then y; xy holds two numbers per vertex, and values are compared
     * within 1e-9 because the coordinates are computed doubles.
     */
    static void assertVertices(FigureRilievo survey, int figure, double... xy) {
        List<List<Double>> vertices = survey.getListaCoordinate().get(figure);
        assertEquals(xy.length / 2, vertices.size());
        for (int i = 0; i < vertices.size(); i++) {
            assertEquals(xy[2 * i], vertices.get(i).get(0), 1e-9);
            assertEquals(xy[2 * i + 1], vertices.get(i).get(1), 1e-9);
        }
    }

    /**
     * Boxes each float by hand because Arrays.asList on a float[] would give a one-element
     * List<float[]>, not a List<Float>.
     */
    static List<Float> floats(float... values) {
        Float[] boxed = new Float[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        return Arrays.asList(boxed);
    }

    @Test
    public void firstFiguresStartAtTheOrigin() {
        FigureRilievo triangle = new FigureRilievo();
        // The first figure is expected with its first side along the x axis from the origin and
        // its apex at (3,4), so its area is 3*4/2 = 6 and all three sides are drawn continuous.
        triangle.addTriangle(3, 4, 5, false, 0, 0, true);
        assertVertices(triangle, 0, 0, 0, 3, 0, 3, 4);
        assertEquals(6, triangle.getAreaFigura(0), 1e-9);
        assertEquals(Arrays.asList("Continuos", "Continuos", "Continuos"), triangle.getTipoLatiDaDisegnare());

        FigureRilievo rectangle = new FigureRilievo();
        rectangle.addRectangle(5, 4, false, 0, 0, true);
        assertEquals(4, rectangle.getLatiFigura(0));
        assertEquals(20, rectangle.getAreaTot(), 1e-9);

        FigureRilievo clockwise = new FigureRilievo();
        // With the fourth argument true the same 5 by 4 rectangle is expected mirrored into
        // negative x.
        clockwise.addRectangle(5, 4, true, 0, 0, true);
        assertVertices(clockwise, 0, -5, 0, 0, 0, 0, 4, -5, 4);
    }

    @Test
    public void attachedTriangleSharesTheSideOutsideOrInside() {
        FigureRilievo outside = new FigureRilievo();
        outside.addTriangle(3, 4, 5, false, 0, 0, true);
        // A second triangle is expected on the first figure's first side, taken backwards from
        // (3,0) to (0,0), with its apex below at (0,-4); that shared side is drawn dashed.
        outside.addTriangle(3, 4, 5, false, 0, 0, true);
        assertVertices(outside, 1, 3, 0, 0, 0, 0, -4);
        assertEquals("Dashed", outside.getTipoLato(1, 0));

        FigureRilievo inside = new FigureRilievo();
        inside.addTriangle(3, 4, 5, false, 0, 0, true);
        // With the fourth argument true the apex is expected above, at y = 4, and the shared side
        // is hidden as "None".
        inside.addTriangle(3, 4, 5, true, 0, 0, true);
        assertEquals("None", inside.getTipoLato(1, 0));
        assertEquals(0, inside.getListaCoordinate().get(1).get(0).get(0), 1e-9);
        assertEquals(4, inside.getListaCoordinate().get(1).get(2).get(1), 1e-9);
    }

    @Test
    public void totalIsSignedAndCountsVisibleAreasOnly() {
        FigureRilievo survey = new FigureRilievo();
        survey.addRectangle(5, 4, false, 0, 0, true);
        // The last argument false makes this triangle subtract: 20 - 6 = 14; hiding the rectangle
        // leaves -6, one visible figure and three visible values.
        survey.addTriangle(5, 4, 3, false, 0, 0, false);
        assertEquals(14, survey.getAreaTot(), 1e-9);
        survey.setAreaVisible(0, false);
        assertEquals(-6, survey.getAreaTot(), 1e-9);
        assertEquals(1, survey.getNumeroFigureVisibili());
        assertEquals(3, survey.getListaValoriVisibili().size());
    }

    @Test
    public void removingFiguresKeepsTheListsInStep() {
        FigureRilievo survey = new FigureRilievo();
        survey.addRectangle(5, 4, false, 0, 0, true);
        survey.addTriangle(5, 4, 3, false, 0, 0, true);
        survey.addTriangle(3, 4, 5, false, 1, 1, false);
        // Removing figure 0 shifts the later figures down, so both triangles remain with 3 + 3
        // sides and six side styles; removing the latest leaves the positive 5-4-3 triangle, whose
        // 6 is the total.
        survey.removeFigure(0);
        assertEquals(2, survey.getNumeroFigure());
        assertEquals("Triangle", survey.getNomeFigura(0));
        assertEquals(6, survey.getLatiFigura(0) + survey.getLatiFigura(1));
        assertEquals(6, survey.getTipoLatiDaDisegnare().size());
        survey.removeLatestFigure();
        assertEquals(1, survey.getNumeroFigure());
        assertEquals(6, survey.getAreaTot(), 1e-9);
    }

    @Test
    public void tapPicksTheNearestFigureAndItsNearestShownSide() {
        FigureRilievo survey = new FigureRilievo();
        survey.addRectangle(4, 4, false, 0, 0, true);
        survey.addRectangle(4, 4, false, 0, 1, true);
        // Screen of height 1000, 100 px a unit, no border: the second square's centre is at
        // x = 600 or x = -200.
        List<List<Double>> second = survey.getListaCoordinate().get(1);
        // Centre from opposite corners 0 and 2, scaled by 100 px a unit; y is the height minus the
        // scaled y because screen y grows downwards.
        double centreX = (second.get(0).get(0) + second.get(2).get(0)) / 2 * 100;
        double centreY = 1000 - (second.get(0).get(1) + second.get(2).get(1)) / 2 * 100;
        assertEquals(Integer.valueOf(1), survey.getNearestGravity(centreX, centreY, 0, 0, 100, 0, 0, 1000));
        // (200,800) maps to unit point (2,2), the first square's centre.
        assertEquals(Integer.valueOf(0), survey.getNearestGravity(200, 800, 0, 0, 100, 0, 0, 1000));

        // Just inside the first square's bottom side (0,0)-(4,0).
        List<Integer> side = survey.getNearestSegment(200, 990, 0, 0, 100, 0, 0, 1000, false, false);
        // (200,990) maps to unit point (2,0.1), 0.1 above side 0 of figure 0.
        assertEquals(Arrays.asList(0, 0), side);
        survey.setTipoLato(0, 0, "None");
        // A side styled "None" is expected to be skipped unless the last flag is true.
        assertFalse(survey.getNearestSegment(200, 990, 0, 0, 100, 0, 0, 1000, false, false).equals(side));
        assertEquals(side, survey.getNearestSegment(200, 990, 0, 0, 100, 0, 0, 1000, false, true));
    }

    @Test
    public void triangleEndingAtTheFarEndOfTheSideStaysWhole() {
        FigureRilievo survey = new FigureRilievo();
        survey.addRectangle(5, 4, false, 0, 0, true);
        // Its vertices (5,0), (2,0), (2,-4) add 3*4/2 = 6 to 20, giving 26, with no extra figure
        // made.
        survey.addTriangleDistante(3, 4, 5, 5, 2, floats(0, 5, 5, 2, 2), floats(0, 0, 0, 0, -4), false, 0, 0, true, true);
        assertEquals(2, survey.getNumeroFigure());
        assertVertices(survey, 1, 5, 0, 2, 0, 2, -4);
        assertEquals(26, survey.getAreaTot(), 1e-9);
    }
}
