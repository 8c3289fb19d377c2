package almeza.surveyorcalculator;

import android.widget.ImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class FigureRilievo {

    /**
     * Counts of stored triangles and rectangles. Their sum is the figure count that
     * getNumeroFigure returns and that the area and visibility loops use as their bound, so it
     * must equal the size of every per-figure list.
     */
    int numTriangles = 0;
    int numRectangles = 0;

    /**
     * Shape name per figure, either "Triangle" or "Rectangle". getAreaFigura and both remove
     * methods branch on these exact strings.
     */
    List<String> listaNomiFigure = new ArrayList<String>();
    /**
     * Sign of each figure in getAreaTot: true adds its area and false subtracts it.
     */
    List<Boolean> listaPositiveFigure = new ArrayList<Boolean>();

    /**
     * Vertices per figure, each a two-element list [x, y] in drawing units with y growing upward.
     * Rectangles have four vertices and triangles three, and their order defines the sides.
     */
    List<List<List<Double>>> listaCoordinateFigure = new ArrayList<List<List<Double>>>();


    /**
     * Side lengths per figure, either as passed in or measured from the vertices. For a rectangle
     * only indexes 0 and 1 feed the area; for a triangle all three feed Heron's formula.
     */
    List<List<Double>> listaLati = new ArrayList<List<Double>>();
    /**
     * Line style per side. getNearestSegment in line mode skips a "None" side unless it is told to
     * allow invisible sides.
     */
    List<List<String>> listaTipoLati = new ArrayList<List<String>>();

    /**
     * Whether each side's dimension label is shown. The label mode of getNearestSegment only
     * accepts sides whose entry is true, unless consentiInvisibili is set.
     */
    List<List<Boolean>> listaQuoteVisibili = new ArrayList<List<Boolean>>();

    /**
     * Per-figure area visibility. Figures with a false entry are left out of getAreaTot,
     * getListaValoriVisibili and getNumeroFigureVisibili.
     */
    List<Boolean> listaAreeVisibili = new ArrayList<Boolean>();
    List<Boolean> listaBaricentriVisibili = new ArrayList<Boolean>();
    /**
     * Per-side label offset. It starts at 0.0 for every side and changes only through
     * setDistanzaQuota.
     */
    List<List<Double>> listaQuoteDistanza = new ArrayList<List<Double>>();

    /**
     * Places an axis-aligned rectangle whose first vertex is under the tap (x, y) in ourView's
     * pixels, with side1 along +x and side2 along +y. The view must already be measured, because
     * its width and height divide the tap; a size of zero gives infinite or NaN coordinates. All
     * four sides start "Continuos" with visible labels at offset 0.0, and the figure counts as one
     * more rectangle.
     */
    public void addRectangleXY(double x, double y, double side1, double side2,boolean positive, double xmin, double ymin,
                               double densita, double bordoX, double bordoY, ImageView ourView, double xaggiunta, double yaggiunta){

        List<List<Double>> tempCoordinate = new ArrayList<List<Double>>();
        List<Double> tempCoordVertice1 = new ArrayList<Double>();
        List<Double> tempCoordVertice2 = new ArrayList<Double>();
        List<Double> tempCoordVertice3 = new ArrayList<Double>();
        List<Double> tempCoordVertice4 = new ArrayList<Double>();

        List<String> listaTipoLatiTemp = new ArrayList<String>();
        listaTipoLatiTemp.add("Continuos");
        listaTipoLatiTemp.add("Continuos");
        listaTipoLatiTemp.add("Continuos");
        listaTipoLatiTemp.add("Continuos");

        double valX, valY;

        // valX blends linearly from −bordoX at the left edge (x = 0) to 1.5 × bordoX at the right
        // edge (x = width). valY runs from +bordoY at the top (y = 0) to −bordoY at the bottom.
        // Example: width 1000, bordoX 20 and x = 500 give 30 × 0.5 − 0.5 × 20 = 15 − 10 = 5.
        valX = ((1.5* bordoX)*(x/ourView.getMeasuredWidth()))-(1-(x/ourView.getMeasuredWidth()))*bordoX;
        valY = (-bordoY*(y/ourView.getMeasuredHeight()))+(1-(y/ourView.getMeasuredHeight()))*bordoY;

        // Pixels become drawing units by dividing by densita, subtracting an offset of width ×
        // xaggiunta / 1200.0 pixels (also divided by densita) and adding xmin. The y line first
        // flips the screen axis with height − y, so drawing y grows upward.
        tempCoordVertice1.add(((x + valX)/ densita) - ((ourView.getMeasuredWidth()*xaggiunta)/1200.0) / densita + xmin);
        tempCoordVertice1.add(((ourView.getMeasuredHeight()-y + valY)/ densita) - ((ourView.getMeasuredHeight()*yaggiunta)/1200.0) / densita + ymin);

        // Vertex 2 is side1 to the right of vertex 1, so the first side is horizontal.
        tempCoordVertice2.add(tempCoordVertice1.get(0) +side1);
        tempCoordVertice2.add(tempCoordVertice1.get(1));

        // Each next vertex turns a right angle from the azimuth that points back along the
        // previous side. Worked from vertex 1 = (0, 0) with side1 = 4 and side2 = 2: azimuthBA
        // from (4, 0) back to (0, 0) is 3π/2, and adding π/2 gives 2π, so vertex 3 = (4, 2).
        // azimuthCB from (4, 2) to (4, 0) is −π, and adding π/2 gives −π/2, so vertex 4 = (0, 2).
        double angleABC = Math.PI/2;
        double azimuthBA = calcAzimuth(tempCoordVertice2.get(0),tempCoordVertice1.get(0),tempCoordVertice2.get(1),tempCoordVertice1.get(1));


        tempCoordVertice3.add(tempCoordVertice2.get(0)+Math.sin(azimuthBA+angleABC)*side2);
        tempCoordVertice3.add(tempCoordVertice2.get(1)+Math.cos(azimuthBA+angleABC)*side2);

        double angleBCD = Math.PI/2;
        double azimuthCB = calcAzimuth(tempCoordVertice3.get(0),tempCoordVertice2.get(0),tempCoordVertice3.get(1),tempCoordVertice2.get(1));

        tempCoordVertice4.add(tempCoordVertice3.get(0)+Math.sin(azimuthCB+angleBCD)*side1);
        tempCoordVertice4.add(tempCoordVertice3.get(1)+Math.cos(azimuthCB+angleBCD)*side1);


        tempCoordinate.add(tempCoordVertice1);
        tempCoordinate.add(tempCoordVertice2);
        tempCoordinate.add(tempCoordVertice3);
        tempCoordinate.add(tempCoordVertice4);

        // Recorded lengths follow vertex order (side1, side2, side1, side2), so getAreaFigura
        // multiplies indexes 0 and 1 to get side1 × side2.
        List<Double> listaLatiTriangle = new ArrayList<Double>();
        listaLatiTriangle.add(side1);
        listaLatiTriangle.add(side2);
        listaLatiTriangle.add(side1);
        listaLatiTriangle.add(side2);

        // These appends, together with the ones below, grow every per-figure list by exactly one.
        // Skipping any of them would shift the indexes of one list against the others.
        listaPositiveFigure.add(positive);
        listaLati.add(listaLatiTriangle);
        listaTipoLati.add(listaTipoLatiTemp);
        listaCoordinateFigure.add(tempCoordinate);

        numRectangles++;
        listaNomiFigure.add("Rectangle");

        // A tapped rectangle shares no side with another figure, so all four labels start visible.
        List<Boolean> listaQuoteVisibiliTemp = new ArrayList<Boolean>();
        listaQuoteVisibiliTemp.add(true);
        listaQuoteVisibiliTemp.add(true);
        listaQuoteVisibiliTemp.add(true);
        listaQuoteVisibiliTemp.add(true);

        List<Double> listaQuoteDistanzaTemp = new ArrayList<Double>();
        listaQuoteDistanzaTemp.add(0.0);
        listaQuoteDistanzaTemp.add(0.0);
        listaQuoteDistanzaTemp.add(0.0);
        listaQuoteDistanzaTemp.add(0.0);

        listaQuoteDistanza.add(listaQuoteDistanzaTemp);

        listaQuoteVisibili.add(listaQuoteVisibiliTemp);
        listaAreeVisibili.add(true);
        listaBaricentriVisibili.add(true);
    }

    /**
     * Adds a side1 × side2 rectangle. When no figure exists yet it starts at the origin and
     * ignores posFigura and posLato. Otherwise it is placed on side posLato of figure posFigura,
     * which must exist or the list lookups throw. A placed rectangle reuses that side's two
     * endpoints as its first side. Its recorded lengths are the arguments, not the measured
     * distance between those endpoints.
     */
    public void addRectangle(double side1, double side2,boolean orario,int posFigura, int posLato, boolean positive){

        List<List<Double>> tempCoordinate = new ArrayList<List<Double>>();
        List<Double> tempCoordVertice1 = new ArrayList<Double>();
        List<Double> tempCoordVertice2 = new ArrayList<Double>();
        List<Double> tempCoordVertice3 = new ArrayList<Double>();
        List<Double> tempCoordVertice4 = new ArrayList<Double>();

        List<String> listaTipoLatiTemp = new ArrayList<String>();


        // getNumeroFigure is 0 only before the first figure is added. That first shape has all
        // four sides drawn.
        if(getNumeroFigure()==0){
            listaTipoLatiTemp.add("Continuos");
            listaTipoLatiTemp.add("Continuos");
            listaTipoLatiTemp.add("Continuos");
            listaTipoLatiTemp.add("Continuos");
            // With orario, vertex 1 = (−side1, 0) and vertex 2 = (0, 0). The same right-angle
            // turns give vertex 3 = (0, side2) and vertex 4 = (−side1, side2). Example with side1
            // = 4 and side2 = 2: (−4, 0), (0, 0), (0, 2), (−4, 2), up to rounding in the sine and
            // cosine.
            if(orario){

                tempCoordVertice1.add(-side1);
                tempCoordVertice1.add(0.0);

                tempCoordVertice2.add(0.0);
                tempCoordVertice2.add(0.0);

                double angleABC = Math.PI/2;
                double azimuthBA = calcAzimuth(tempCoordVertice2.get(0),tempCoordVertice1.get(0),tempCoordVertice2.get(1),tempCoordVertice1.get(1));

                tempCoordVertice3.add(tempCoordVertice2.get(0)+Math.sin(azimuthBA+angleABC)*side2);
                tempCoordVertice3.add(tempCoordVertice2.get(1)+Math.cos(azimuthBA+angleABC)*side2);

                tempCoordVertice4.add(tempCoordVertice3.get(0)+Math.sin(azimuthBA)*side1);
                tempCoordVertice4.add(tempCoordVertice3.get(1)+Math.cos(azimuthBA)*side1);
            }else{
                tempCoordVertice1.add(0.0);
                tempCoordVertice1.add(0.0);
                tempCoordVertice2.add(side1);
                tempCoordVertice2.add(0.0);

                double angleABC = Math.PI/2;

                double azimuthBA = calcAzimuth(tempCoordVertice2.get(0),tempCoordVertice1.get(0),tempCoordVertice2.get(1),tempCoordVertice1.get(1));

                tempCoordVertice3.add(tempCoordVertice2.get(0)+Math.sin(azimuthBA+angleABC)*side2);
                tempCoordVertice3.add(tempCoordVertice2.get(1)+Math.cos(azimuthBA+angleABC)*side2);


                tempCoordVertice4.add(tempCoordVertice1.get(0)+Math.sin(azimuthBA-(3*Math.PI)/2)*side2);
                tempCoordVertice4.add(tempCoordVertice1.get(0)+Math.cos(azimuthBA-(3*Math.PI)/2)*side2);
            }
        }else   {

            if(orario){
                listaTipoLatiTemp.add("None");
            }else{
                listaTipoLatiTemp.add("Dashed");
            }
            listaTipoLatiTemp.add("Continuos");
            listaTipoLatiTemp.add("Continuos");
            listaTipoLatiTemp.add("Continuos");
            // With orario, vertices 1 and 2 are the start and end of side posLato. The end wraps
            // to vertex 0 when posLato is the last vertex. azimuthBA + π/2 equals the direction
            // from vertex 1 to vertex 2 minus π/2, which is 90° counterclockwise with y up, so the
            // rectangle grows to the left of that direction.
            if(orario){
                tempCoordVertice1.add(listaCoordinateFigure.get(posFigura).get(posLato).get(0));   // X
                tempCoordVertice1.add(listaCoordinateFigure.get(posFigura).get(posLato).get(1));   //Y

                if(posLato+1<listaCoordinateFigure.get(posFigura).size()){
                    tempCoordVertice2.add(listaCoordinateFigure.get(posFigura).get(posLato+1).get(0));   // X
                    tempCoordVertice2.add(listaCoordinateFigure.get(posFigura).get(posLato+1).get(1));   //Y
                }else{
                    tempCoordVertice2.add(listaCoordinateFigure.get(posFigura).get(0).get(0));   // X
                    tempCoordVertice2.add(listaCoordinateFigure.get(posFigura).get(0).get(1));   //Y
                }

                double angleABC = Math.PI/2;
                double azimuthBA = calcAzimuth(tempCoordVertice2.get(0),tempCoordVertice1.get(0),tempCoordVertice2.get(1),tempCoordVertice1.get(1));

                tempCoordVertice3.add(tempCoordVertice2.get(0)+Math.sin(azimuthBA+angleABC)*side2);
                tempCoordVertice3.add(tempCoordVertice2.get(1)+Math.cos(azimuthBA+angleABC)*side2);

                // Vertex 4 repeats the turn from the direction back along the second side. This
                // closes the rectangle parallel to the shared side at distance side2.
                double azimuthCB = calcAzimuth(tempCoordVertice3.get(0),tempCoordVertice2.get(0),tempCoordVertice3.get(1),tempCoordVertice2.get(1));
                tempCoordVertice4.add(tempCoordVertice3.get(0)+Math.sin(azimuthCB+angleABC)*side1);
                tempCoordVertice4.add(tempCoordVertice3.get(1)+Math.cos(azimuthCB+angleABC)*side1);

            }else{
                // Without orario the endpoints are swapped: vertex 2 takes the start of side
                // posLato and vertex 1 takes its end. The same left turns then put the rectangle
                // on the opposite side of the shared side from the orario case.
                tempCoordVertice2.add(listaCoordinateFigure.get(posFigura).get(posLato).get(0));   // X
                tempCoordVertice2.add(listaCoordinateFigure.get(posFigura).get(posLato).get(1));   //Y

                if(posLato+1<listaCoordinateFigure.get(posFigura).size()){
                    tempCoordVertice1.add(listaCoordinateFigure.get(posFigura).get(posLato+1).get(0));   // X
                    tempCoordVertice1.add(listaCoordinateFigure.get(posFigura).get(posLato+1).get(1));   //Y
                }else{
                    tempCoordVertice1.add(listaCoordinateFigure.get(posFigura).get(0).get(0));   // X
                    tempCoordVertice1.add(listaCoordinateFigure.get(posFigura).get(0).get(1));   //Y
                }

                double angleABC = Math.PI/2;
                double azimuthBA = calcAzimuth(tempCoordVertice2.get(0),tempCoordVertice1.get(0),tempCoordVertice2.get(1),tempCoordVertice1.get(1));

                tempCoordVertice3.add(tempCoordVertice2.get(0)+Math.sin(azimuthBA+angleABC)*side2);
                tempCoordVertice3.add(tempCoordVertice2.get(1)+Math.cos(azimuthBA+angleABC)*side2);

                double azimuthCB = calcAzimuth(tempCoordVertice3.get(0),tempCoordVertice2.get(0),tempCoordVertice3.get(1),tempCoordVertice2.get(1));
                tempCoordVertice4.add(tempCoordVertice3.get(0)+Math.sin(angleABC+azimuthCB)*side1);
                tempCoordVertice4.add(tempCoordVertice3.get(1)+Math.cos(angleABC+azimuthCB)*side1);

            }
        }

        tempCoordinate.add(tempCoordVertice1);
        tempCoordinate.add(tempCoordVertice2);
        tempCoordinate.add(tempCoordVertice3);
        tempCoordinate.add(tempCoordVertice4);

        List<Double> listaLatiTriangle = new ArrayList<Double>();
        listaLatiTriangle.add(side1);
        listaLatiTriangle.add(side2);
        listaLatiTriangle.add(side1);
        listaLatiTriangle.add(side2);

        listaPositiveFigure.add(positive);
        listaLati.add(listaLatiTriangle);
        listaTipoLati.add(listaTipoLatiTemp);
        listaCoordinateFigure.add(tempCoordinate);
        numRectangles++;
        listaNomiFigure.add("Rectangle");

        // Only the first label depends on whether this is the first figure. A placed rectangle
        // starts with the label of its shared first side hidden, while the other three labels are
        // shown.
        List<Boolean> listaQuoteVisibiliTemp = new ArrayList<Boolean>();

        // il rettangolo appena aggiunto è già contato: 1 significa prima figura
        if(getNumeroFigure()==1){
            listaQuoteVisibiliTemp.add(true);
        }else{
            listaQuoteVisibiliTemp.add(false);
        }
        listaQuoteVisibiliTemp.add(true);
        listaQuoteVisibiliTemp.add(true);
        listaQuoteVisibiliTemp.add(true);

        List<Double> listaQuoteDistanzaTemp = new ArrayList<Double>();
        listaQuoteDistanzaTemp.add(0.0);
        listaQuoteDistanzaTemp.add(0.0);
        listaQuoteDistanzaTemp.add(0.0);
        listaQuoteDistanzaTemp.add(0.0);

        listaQuoteDistanza.add(listaQuoteDistanzaTemp);

        listaQuoteVisibili.add(listaQuoteVisibiliTemp);
        listaAreeVisibili.add(true);
        listaBaricentriVisibili.add(true);

    }



    /**
     * Stores a rectangle from preview vertices at indexes 2 to 5 of listaXpreview and
     * listaYpreview, placed on side index2 of figure index1, and may split it into two or three
     * rectangles. primoPunto and secondoPunto are the start and the wrapped end of that side. The
     * three cases compare only x coordinates, and side1 + distanza is compared with latoAggancio
     * to choose among the split layouts. The closing loop pads the label and visibility lists for
     * however many pieces were stored.
     */
    public void addRectangleDistante(double side1, double side2, double latoAggancio,double distanza,List<Float> listaXpreview, List<Float> listaYpreview, boolean orario, int index1, int index2,boolean positive,boolean isCheckBox1Checked){


        //Coordinata comune con la figura su cui è agganciato il rettangolo
        double primoPuntoX = listaCoordinateFigure.get(index1).get(index2).get(0);
        double primoPuntoY = listaCoordinateFigure.get(index1).get(index2).get(1);

        double secondoPuntoX;
        double secondoPuntoY;

        List<List<Double>> tempCoordinate = new ArrayList<List<Double>>();
        List<Double> tempCoordVertice1 = new ArrayList<Double>();
        List<Double> tempCoordVertice2 = new ArrayList<Double>();
        List<Double> tempCoordVertice3 = new ArrayList<Double>();
        List<Double> tempCoordVertice4 = new ArrayList<Double>();
        List<String> listaTipoLatiTemp = new ArrayList<String>();

        // When index2 is the last vertex, the side's end wraps to vertex 0.
        if(index2+1<listaCoordinateFigure.get(index1).size()){
            // esiste il secondo punto
            secondoPuntoX = listaCoordinateFigure.get(index1).get(index2+1).get(0);
            secondoPuntoY = listaCoordinateFigure.get(index1).get(index2+1).get(1);
        }else{
            secondoPuntoX = listaCoordinateFigure.get(index1).get(0).get(0);
            secondoPuntoY = listaCoordinateFigure.get(index1).get(0).get(1);
        }




        // First case: the preview's first side (points 2 to 3) lies within the x-range of the
        // attached side, or distanza is within 0.00001 of zero and side1 + distanza <
        // latoAggancio. The preview is stored whole, with its first side hidden under orario and
        // dashed otherwise. Example: an attached side from x = 0 to 10 and a preview side from x =
        // 2 to 6 take this branch.
        if((Math.min(primoPuntoX,secondoPuntoX)<=Math.min(listaXpreview.get(2),listaXpreview.get(3)) && Math.max(primoPuntoX,secondoPuntoX)>=Math.max(listaXpreview.get(2),listaXpreview.get(3))) || (isZero(distanza,0.00001) && ((distanza+side1)<latoAggancio))){
            // FIGURA PARALLELA (IN CASO CORRETTA)
            tempCoordVertice1.add((double) listaXpreview.get(2));
            tempCoordVertice1.add((double) listaYpreview.get(2));
            tempCoordVertice2.add((double) listaXpreview.get(3));
            tempCoordVertice2.add((double) listaYpreview.get(3));
            tempCoordVertice3.add((double) listaXpreview.get(4));
            tempCoordVertice3.add((double) listaYpreview.get(4));
            tempCoordVertice4.add((double) listaXpreview.get(5));
            tempCoordVertice4.add((double) listaYpreview.get(5));

            if(orario){
                listaTipoLatiTemp.add("None");
                listaTipoLatiTemp.add("Continuos");
                listaTipoLatiTemp.add("Continuos");
                listaTipoLatiTemp.add("Continuos");
            }else{
                listaTipoLatiTemp.add("Dashed");
                listaTipoLatiTemp.add("Continuos");
                listaTipoLatiTemp.add("Continuos");
                listaTipoLatiTemp.add("Continuos");
            }


            tempCoordinate.add(tempCoordVertice1);
            tempCoordinate.add(tempCoordVertice2);
            tempCoordinate.add(tempCoordVertice3);
            tempCoordinate.add(tempCoordVertice4);

            List<Double> listaLatiTriangle = new ArrayList<Double>();

            listaLatiTriangle.add(side1);
            listaLatiTriangle.add(side2);
            listaLatiTriangle.add(side1);
            listaLatiTriangle.add(side2);

            listaPositiveFigure.add(positive);
            listaLati.add(listaLatiTriangle);
            listaTipoLati.add(listaTipoLatiTemp);
            listaCoordinateFigure.add(tempCoordinate);
            numRectangles++;
            listaNomiFigure.add("Rectangle");


        }else if (!(Math.min(primoPuntoX, secondoPuntoX) > Math.max(listaXpreview.get(2), listaXpreview.get(3))) &&
                    !(Math.max(primoPuntoX, secondoPuntoX) < Math.min(listaXpreview.get(2), listaXpreview.get(3)))) {
                // figura PERPENDICOLARE AL LATO, FIGURA RELATIVA, CASI MULTIPLI:

                // figura che va dal punto di partenza
                if(isCheckBox1Checked && (side1+distanza<=latoAggancio)){

                    // Second case: the x-ranges overlap but the preview side is not inside the
                    // attached side. With the checkbox set and side1 + distanza ≤ latoAggancio,
                    // the shape is cut at primoPunto. azimuthAB points from preview point 2 to
                    // point 3, and adding 3π/2 turns it 90° counterclockwise. The first piece is
                    // preview 2, primoPunto, a point side2 from primoPunto in that turned
                    // direction, and preview 5. Its first two sides are dashed, and its lengths
                    // are measured from its vertices.
                    double azimuthAB = calcAzimuth(listaXpreview.get(2), listaXpreview.get(3), listaYpreview.get(2), listaYpreview.get(3));

                    tempCoordVertice1.add((double) listaXpreview.get(2));
                    tempCoordVertice1.add((double) listaYpreview.get(2));
                    tempCoordVertice2.add(primoPuntoX);
                    tempCoordVertice2.add(primoPuntoY);

                    tempCoordVertice3.add(tempCoordVertice2.get(0) + Math.sin(3*Math.PI/2 + azimuthAB) * side2);
                    tempCoordVertice3.add(tempCoordVertice2.get(1) + Math.cos(3*Math.PI/2 + azimuthAB) * side2);


                    tempCoordVertice4.add((double) listaXpreview.get(5));
                    tempCoordVertice4.add((double) listaYpreview.get(5));

                    listaTipoLatiTemp.add("Dashed");
                    listaTipoLatiTemp.add("Dashed");
                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Continuos");

                    tempCoordinate.add(tempCoordVertice1);
                    tempCoordinate.add(tempCoordVertice2);
                    tempCoordinate.add(tempCoordVertice3);
                    tempCoordinate.add(tempCoordVertice4);

                    List<Double> listaLatiTriangle = new ArrayList<Double>();

                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));
                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice4.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice4.get(1), 2)));
                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice4.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice4.get(1) - tempCoordVertice1.get(1), 2)));

                    listaPositiveFigure.add(positive);
                    listaLati.add(listaLatiTriangle);
                    listaTipoLati.add(listaTipoLatiTemp);
                    listaCoordinateFigure.add(tempCoordinate);
                    numRectangles++;
                    listaNomiFigure.add("Rectangle");

                    //FIGURA 2
                    tempCoordinate = new ArrayList<List<Double>>();
                    // New lists are needed for the second piece. The first piece's lists are
                    // already stored, so reusing them would change it.
                    tempCoordVertice1 = new ArrayList<Double>();
                    tempCoordVertice2 = new ArrayList<Double>();
                    tempCoordVertice3 = new ArrayList<Double>();
                    tempCoordVertice4 = new ArrayList<Double>();
                    listaTipoLatiTemp = new ArrayList<String>();


                    tempCoordVertice1.add((double) listaXpreview.get(3));
                    tempCoordVertice1.add((double) listaYpreview.get(3));
                    tempCoordVertice2.add((double) listaXpreview.get(4));
                    tempCoordVertice2.add((double) listaYpreview.get(4));

                    // The second piece is preview 3, preview 4, a point |distanza| from preview 4
                    // along the reverse of the 2-to-3 direction (azimuthAB + π), and primoPunto.
                    // Its third side, the cut, is dashed.
                    tempCoordVertice3.add(tempCoordVertice2.get(0) + Math.sin(Math.PI + azimuthAB) * Math.abs(distanza));
                    tempCoordVertice3.add(tempCoordVertice2.get(1) + Math.cos(Math.PI + azimuthAB) * Math.abs(distanza));

                    tempCoordVertice4.add(primoPuntoX);
                    tempCoordVertice4.add(primoPuntoY);

                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Dashed");
                    listaTipoLatiTemp.add("Continuos");

                    tempCoordinate.add(tempCoordVertice1);
                    tempCoordinate.add(tempCoordVertice2);
                    tempCoordinate.add(tempCoordVertice3);
                    tempCoordinate.add(tempCoordVertice4);

                    List<Double> listaLatiTriangle1 = new ArrayList<Double>();

                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice4.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice4.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice4.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice4.get(1) - tempCoordVertice1.get(1), 2)));

                    listaPositiveFigure.add(positive);
                    listaLati.add(listaLatiTriangle1);
                    listaTipoLati.add(listaTipoLatiTemp);
                    listaCoordinateFigure.add(tempCoordinate);
                    numRectangles++;
                    listaNomiFigure.add("Rectangle");
                }else if(!isCheckBox1Checked && (side1+distanza<=latoAggancio)){
                    // Same length test without the checkbox, but the cut is at secondoPunto. The
                    // first piece is secondoPunto, preview 3, preview 4, and a point side2 from
                    // secondoPunto in the turned direction. Its first and last sides are dashed.
                    double azimuthAB = calcAzimuth(listaXpreview.get(2), listaXpreview.get(3), listaYpreview.get(2), listaYpreview.get(3));

                    //FIGURA 1
                    tempCoordVertice1.add(secondoPuntoX);
                    tempCoordVertice1.add(secondoPuntoY);
                    tempCoordVertice2.add((double) listaXpreview.get(3));
                    tempCoordVertice2.add((double) listaYpreview.get(3));
                    tempCoordVertice3.add((double) listaXpreview.get(4));
                    tempCoordVertice3.add((double) listaYpreview.get(4));

                    tempCoordVertice4.add(tempCoordVertice1.get(0) + Math.sin(3 * Math.PI / 2 + azimuthAB) * Math.abs(side2));
                    tempCoordVertice4.add(tempCoordVertice1.get(1) + Math.cos(3 * Math.PI / 2 + azimuthAB) * Math.abs(side2));


                    listaTipoLatiTemp.add("Dashed");
                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Dashed");

                    tempCoordinate.add(tempCoordVertice1);
                    tempCoordinate.add(tempCoordVertice2);
                    tempCoordinate.add(tempCoordVertice3);
                    tempCoordinate.add(tempCoordVertice4);

                    List<Double> listaLatiTriangle = new ArrayList<Double>();

                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));
                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice4.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice4.get(1), 2)));
                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice4.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice4.get(1) - tempCoordVertice1.get(1), 2)));

                    listaPositiveFigure.add(positive);
                    listaLati.add(listaLatiTriangle);
                    listaTipoLati.add(listaTipoLatiTemp);
                    listaCoordinateFigure.add(tempCoordinate);
                    numRectangles++;
                    listaNomiFigure.add("Rectangle");

                    //FIGURA 2
                    tempCoordinate = new ArrayList<List<Double>>();
                    tempCoordVertice1 = new ArrayList<Double>();
                    tempCoordVertice2 = new ArrayList<Double>();
                    tempCoordVertice3 = new ArrayList<Double>();
                    tempCoordVertice4 = new ArrayList<Double>();
                    listaTipoLatiTemp = new ArrayList<String>();


                    // The second piece starts on the segment from secondoPunto to the offset
                    // point, which is also the first piece's last side. That side is dashed here
                    // too, and the piece closes through preview 5 and preview 2.
                    tempCoordVertice1.add(secondoPuntoX);
                    tempCoordVertice1.add(secondoPuntoY);
                    tempCoordVertice2.add(tempCoordVertice1.get(0) + Math.sin(3 * Math.PI / 2 + azimuthAB) * Math.abs(side2));
                    tempCoordVertice2.add(tempCoordVertice1.get(1) + Math.cos(3 * Math.PI / 2 + azimuthAB) * Math.abs(side2));

                    tempCoordVertice3.add((double) listaXpreview.get(5));
                    tempCoordVertice3.add((double) listaYpreview.get(5));

                    tempCoordVertice4.add((double) listaXpreview.get(2));
                    tempCoordVertice4.add((double) listaYpreview.get(2));

                    listaTipoLatiTemp.add("Dashed");
                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Continuos");

                    tempCoordinate.add(tempCoordVertice1);
                    tempCoordinate.add(tempCoordVertice2);
                    tempCoordinate.add(tempCoordVertice3);
                    tempCoordinate.add(tempCoordVertice4);

                    List<Double> listaLatiTriangle1 = new ArrayList<Double>();

                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice4.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice4.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice4.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice4.get(1) - tempCoordVertice1.get(1), 2)));

                    listaPositiveFigure.add(positive);
                    listaLati.add(listaLatiTriangle1);
                    listaTipoLati.add(listaTipoLatiTemp);
                    listaCoordinateFigure.add(tempCoordinate);
                    numRectangles++;
                    listaNomiFigure.add("Rectangle");

                }else{
                // Remaining overlap case. For finite inputs it is reached only when side1 +
                // distanza > latoAggancio. With that inequality true, the two optional blocks
                // below reduce to "checkbox or distanza < 0" and "no checkbox or distanza < 0". So
                // this case stores two rectangles when distanza ≥ 0 and three when distanza < 0.
                double azimuthAB = calcAzimuth(listaXpreview.get(2), listaXpreview.get(3), listaYpreview.get(2), listaYpreview.get(3));

                // For distanza > 0 the checkbox picks the anchor pair: secondoPunto with preview 3
                // when set, or preview 2 with primoPunto when clear. For distanza ≤ 0 the piece
                // spans the whole attached side from secondoPunto to primoPunto. Both anchors are
                // then offset by |side2| to the left of the preview's 2-to-3 direction.
                if(distanza>0){
                    if(isCheckBox1Checked){
                        tempCoordVertice1.add(secondoPuntoX);
                        tempCoordVertice1.add(secondoPuntoY);
                        tempCoordVertice2.add((double) listaXpreview.get(3));
                        tempCoordVertice2.add((double) listaYpreview.get(3));
                    }else{
                        tempCoordVertice1.add((double) listaXpreview.get(2));
                        tempCoordVertice1.add((double) listaYpreview.get(2));
                        tempCoordVertice2.add(primoPuntoX);
                        tempCoordVertice2.add(primoPuntoY);
                    }
                }else{
                    tempCoordVertice2.add(primoPuntoX);
                    tempCoordVertice2.add(primoPuntoY);
                    tempCoordVertice1.add(secondoPuntoX);
                    tempCoordVertice1.add(secondoPuntoY);
                }


                tempCoordVertice3.add(tempCoordVertice2.get(0) + Math.sin(3 * Math.PI / 2 + azimuthAB) * Math.abs(side2));
                tempCoordVertice3.add(tempCoordVertice2.get(1) + Math.cos(3 * Math.PI / 2 + azimuthAB) * Math.abs(side2));

                tempCoordVertice4.add(tempCoordVertice1.get(0) + Math.sin(3 * Math.PI / 2 + azimuthAB) * Math.abs(side2));
                tempCoordVertice4.add(tempCoordVertice1.get(1) + Math.cos(3 * Math.PI / 2 + azimuthAB) * Math.abs(side2));

                listaTipoLatiTemp.add("Dashed");
                listaTipoLatiTemp.add("Continuos");
                listaTipoLatiTemp.add("Continuos");
                listaTipoLatiTemp.add("Continuos");

                tempCoordinate.add(tempCoordVertice1);
                tempCoordinate.add(tempCoordVertice2);
                tempCoordinate.add(tempCoordVertice3);
                tempCoordinate.add(tempCoordVertice4);

                List<Double> listaLatiTriangle = new ArrayList<Double>();

                listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));
                listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice4.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice4.get(1), 2)));
                listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice4.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice4.get(1) - tempCoordVertice1.get(1), 2)));

                listaPositiveFigure.add(positive);
                listaLati.add(listaLatiTriangle);
                listaTipoLati.add(listaTipoLatiTemp);
                listaCoordinateFigure.add(tempCoordinate);
                numRectangles++;
                listaNomiFigure.add("Rectangle");


                // Extra piece: preview 5, preview 2, secondoPunto, and a point side2 from
                // secondoPunto. Its third side is dashed and its lengths are measured.
                if(((distanza<=0 || isZero(distanza,0.00001)) && (isCheckBox1Checked)) || (distanza+side1>latoAggancio && distanza<0 && !isCheckBox1Checked) || (distanza+side1>latoAggancio && distanza>0 && isCheckBox1Checked)){
                    //FIGURA 2
                    tempCoordinate = new ArrayList<List<Double>>();
                    tempCoordVertice1 = new ArrayList<Double>();
                    tempCoordVertice2 = new ArrayList<Double>();
                    tempCoordVertice3 = new ArrayList<Double>();
                    tempCoordVertice4 = new ArrayList<Double>();
                    listaTipoLatiTemp = new ArrayList<String>();

                    tempCoordVertice1.add((double) listaXpreview.get(5));
                    tempCoordVertice1.add((double) listaYpreview.get(5));
                    tempCoordVertice2.add((double) listaXpreview.get(2));
                    tempCoordVertice2.add((double) listaYpreview.get(2));


                    tempCoordVertice3.add(secondoPuntoX);
                    tempCoordVertice3.add(secondoPuntoY);

                    tempCoordVertice4.add(tempCoordVertice3.get(0) + Math.sin(3 * Math.PI / 2 + azimuthAB) * Math.abs(side2));
                    tempCoordVertice4.add(tempCoordVertice3.get(1) + Math.cos(3 * Math.PI / 2 + azimuthAB) * Math.abs(side2));

                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Dashed");
                    listaTipoLatiTemp.add("Continuos");

                    tempCoordinate.add(tempCoordVertice1);
                    tempCoordinate.add(tempCoordVertice2);
                    tempCoordinate.add(tempCoordVertice3);
                    tempCoordinate.add(tempCoordVertice4);


                    List<Double> listaLatiTriangle1 = new ArrayList<Double>();

                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice4.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice4.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice4.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice4.get(1) - tempCoordVertice1.get(1), 2)));



                    listaPositiveFigure.add(positive);
                    listaLati.add(listaLatiTriangle1);
                    listaTipoLati.add(listaTipoLatiTemp);
                    listaCoordinateFigure.add(tempCoordinate);
                    numRectangles++;
                    listaNomiFigure.add("Rectangle");
                }

                // Extra piece: preview 3, primoPunto, a point side2 from primoPunto, and preview
                // 4. Its second side is dashed.
                if(((distanza<=0 || isZero(distanza,0.00001)) && (!isCheckBox1Checked)) || (distanza+side1>latoAggancio && distanza<0 && isCheckBox1Checked) || (distanza+side1>latoAggancio && distanza>0 && !isCheckBox1Checked)){
                    //FIGURA 2
                    tempCoordinate = new ArrayList<List<Double>>();
                    tempCoordVertice1 = new ArrayList<Double>();
                    tempCoordVertice2 = new ArrayList<Double>();
                    tempCoordVertice3 = new ArrayList<Double>();
                    tempCoordVertice4 = new ArrayList<Double>();
                    listaTipoLatiTemp = new ArrayList<String>();

                    tempCoordVertice1.add((double) listaXpreview.get(3));
                    tempCoordVertice1.add((double) listaYpreview.get(3));
                    tempCoordVertice2.add(primoPuntoX);
                    tempCoordVertice2.add(primoPuntoY);


                    tempCoordVertice3.add(tempCoordVertice2.get(0) + Math.sin(3 * Math.PI / 2 + azimuthAB) * Math.abs(side2));
                    tempCoordVertice3.add(tempCoordVertice2.get(1) + Math.cos(3 * Math.PI / 2 + azimuthAB) * Math.abs(side2));

                    tempCoordVertice4.add((double) listaXpreview.get(4));
                    tempCoordVertice4.add((double) listaYpreview.get(4));

                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Dashed");
                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Continuos");

                    tempCoordinate.add(tempCoordVertice1);
                    tempCoordinate.add(tempCoordVertice2);
                    tempCoordinate.add(tempCoordVertice3);
                    tempCoordinate.add(tempCoordVertice4);


                    List<Double> listaLatiTriangle1 = new ArrayList<Double>();

                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice4.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice4.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice4.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice4.get(1) - tempCoordVertice1.get(1), 2)));





                    listaPositiveFigure.add(positive);
                    listaLati.add(listaLatiTriangle1);
                    listaTipoLati.add(listaTipoLatiTemp);
                    listaCoordinateFigure.add(tempCoordinate);
                    numRectangles++;
                    listaNomiFigure.add("Rectangle");
                }


            }
        }else{
            //figura PARALLELA
            tempCoordVertice1.add((double) listaXpreview.get(2));
            // Third case: the x-ranges are disjoint, so the preview is stored whole with all four
            // sides drawn and the argument lengths recorded.
            tempCoordVertice1.add((double) listaYpreview.get(2));
            tempCoordVertice2.add((double) listaXpreview.get(3));
            tempCoordVertice2.add((double) listaYpreview.get(3));
            tempCoordVertice3.add((double) listaXpreview.get(4));
            tempCoordVertice3.add((double) listaYpreview.get(4));
            tempCoordVertice4.add((double) listaXpreview.get(5));
            tempCoordVertice4.add((double) listaYpreview.get(5));

            listaTipoLatiTemp.add("Continuos");
            listaTipoLatiTemp.add("Continuos");
            listaTipoLatiTemp.add("Continuos");
            listaTipoLatiTemp.add("Continuos");


            tempCoordinate.add(tempCoordVertice1);
            tempCoordinate.add(tempCoordVertice2);
            tempCoordinate.add(tempCoordVertice3);
            tempCoordinate.add(tempCoordVertice4);

            List<Double> listaLatiTriangle = new ArrayList<Double>();

            listaLatiTriangle.add(side1);
            listaLatiTriangle.add(side2);
            listaLatiTriangle.add(side1);
            listaLatiTriangle.add(side2);

            listaPositiveFigure.add(positive);
            listaLati.add(listaLatiTriangle);
            listaTipoLati.add(listaTipoLatiTemp);
            listaCoordinateFigure.add(tempCoordinate);
            numRectangles++;
            listaNomiFigure.add("Rectangle");
        }

        // Runs once per piece stored above, one to three times, using listaAreeVisibili's length
        // as the count already padded. Every side label starts visible, including those on dashed
        // cut sides.
        while (listaCoordinateFigure.size() > listaAreeVisibili.size()){

            List<Boolean> listaQuoteVisibiliTemp = new ArrayList<Boolean>();
            listaQuoteVisibiliTemp.add(true);
            listaQuoteVisibiliTemp.add(true);
            listaQuoteVisibiliTemp.add(true);
            listaQuoteVisibiliTemp.add(true);

            List<Double> listaQuoteDistanzaTemp = new ArrayList<Double>();
            listaQuoteDistanzaTemp.add(0.0);
            listaQuoteDistanzaTemp.add(0.0);
            listaQuoteDistanzaTemp.add(0.0);
            listaQuoteDistanzaTemp.add(0.0);

            listaQuoteDistanza.add(listaQuoteDistanzaTemp);

            listaQuoteVisibili.add(listaQuoteVisibiliTemp);
            listaAreeVisibili.add(true);
            listaBaricentriVisibili.add(true);
        }


    }

    /**
     * Stores a triangle from three given vertices in drawing units, with all sides drawn and
     * labelled. Its side lengths are measured from the vertices, so the area always matches them.
     * Example: (0, 0), (3, 0), (3, 4) records lengths 3, 4 and 5.
     */
    public void addOldTriangXY(double x1, double y1, double x2, double y2, double x3, double y3,boolean positive){
        List<List<Double>> tempCoordinate = new ArrayList<List<Double>>();
        List<Double> tempCoordVertice1 = new ArrayList<Double>();
        List<Double> tempCoordVertice2 = new ArrayList<Double>();
        List<Double> tempCoordVertice3 = new ArrayList<Double>();

        List<String> listaTipoLatiTemp = new ArrayList<String>();
        listaTipoLatiTemp.add("Continuos");
        listaTipoLatiTemp.add("Continuos");
        listaTipoLatiTemp.add("Continuos");

        tempCoordVertice1.add(x1);
        tempCoordVertice1.add(y1);

        tempCoordVertice2.add(x2);
        tempCoordVertice2.add(y2);

        tempCoordVertice3.add(x3);
        tempCoordVertice3.add(y3);

        tempCoordinate.add(tempCoordVertice1);
        tempCoordinate.add(tempCoordVertice2);
        tempCoordinate.add(tempCoordVertice3);

        List<Double> listaLatiTriangle = new ArrayList<Double>();
        listaLatiTriangle.add(Math.sqrt(Math.pow(x2-x1,2)+Math.pow(y2-y1,2)));
        listaLatiTriangle.add(Math.sqrt(Math.pow(x3-x2,2)+Math.pow(y3-y2,2)));
        listaLatiTriangle.add(Math.sqrt(Math.pow(x1-x3,2)+Math.pow(y1-y3,2)));

        listaPositiveFigure.add(positive);
        listaLati.add(listaLatiTriangle);
        listaTipoLati.add(listaTipoLatiTemp);
        listaCoordinateFigure.add(tempCoordinate);
        numTriangles++;
        listaNomiFigure.add("Triangle");

        List<Boolean> listaQuoteVisibiliTemp = new ArrayList<Boolean>();
        listaQuoteVisibiliTemp.add(true);
        listaQuoteVisibiliTemp.add(true);
        listaQuoteVisibiliTemp.add(true);

        List<Double> listaQuoteDistanzaTemp = new ArrayList<Double>();
        listaQuoteDistanzaTemp.add(0.0);
        listaQuoteDistanzaTemp.add(0.0);
        listaQuoteDistanzaTemp.add(0.0);

        listaQuoteDistanza.add(listaQuoteDistanzaTemp);
        listaQuoteVisibili.add(listaQuoteVisibiliTemp);
        listaAreeVisibili.add(true);
        listaBaricentriVisibili.add(true);
    }

    /**
     * Places a triangle whose first vertex is under the tap, converted to drawing units exactly as
     * in addRectangleXY. side1 runs along +x to vertex 2, side2 runs from vertex 2 to vertex 3,
     * and side3 fixes the angle between them. The view must already be measured.
     */
    public void addTriangleXY(double x, double y, double side1, double side2,double side3,boolean positive, double xmin, double ymin,
                              double densita, double bordoX, double bordoY, ImageView ourView, double xaggiunta, double yaggiunta){
        List<List<Double>> tempCoordinate = new ArrayList<List<Double>>();
        List<Double> tempCoordVertice1 = new ArrayList<Double>();
        List<Double> tempCoordVertice2 = new ArrayList<Double>();
        List<Double> tempCoordVertice3 = new ArrayList<Double>();

        List<String> listaTipoLatiTemp = new ArrayList<String>();
        listaTipoLatiTemp.add("Continuos");
        listaTipoLatiTemp.add("Continuos");
        listaTipoLatiTemp.add("Continuos");

        double valX, valY;

        valX = ((1.5* bordoX)*(x/ourView.getMeasuredWidth()))-(1-(x/ourView.getMeasuredWidth()))*bordoX;
        valY = (-bordoY*(y/ourView.getMeasuredHeight()))+(1-(y/ourView.getMeasuredHeight()))*bordoY;

        tempCoordVertice1.add(((x + valX)/ densita) - ((ourView.getMeasuredWidth()*xaggiunta)/1200.0) / densita + xmin);
        tempCoordVertice1.add(((ourView.getMeasuredHeight()-y + valY)/ densita) - ((ourView.getMeasuredHeight()*yaggiunta)/1200.0) / densita + ymin);

        tempCoordVertice2.add(tempCoordVertice1.get(0) +side1);
        tempCoordVertice2.add(tempCoordVertice1.get(1));

        // The law of cosines gives the angle at vertex 2, the one opposite side3. Example with
        // lengths 3, 4, 5: (9 + 16 − 25) / 24 = 0, so the angle is π/2. Lengths that break the
        // triangle inequality push the argument outside [−1, 1]; Math.acos then returns NaN, and
        // vertex 3 becomes NaN.
        double angleABC = Math.acos((Math.pow(side1,2)+Math.pow(side2,2)-Math.pow(side3,2))/(2*side1*side2));

        double azimuthBA = calcAzimuth(tempCoordVertice2.get(0),tempCoordVertice1.get(0),tempCoordVertice2.get(1),tempCoordVertice1.get(1));

        // Turning clockwise by angleABC from the azimuth back toward vertex 1 puts vertex 3 to the
        // left of the direction from vertex 1 to vertex 2. In the 3, 4, 5 example, vertex 3 =
        // vertex 2 + (0, 4).
        tempCoordVertice3.add(tempCoordVertice2.get(0)+Math.sin(azimuthBA+angleABC)*side2);
        tempCoordVertice3.add(tempCoordVertice2.get(1)+Math.cos(azimuthBA+angleABC)*side2);


        tempCoordinate.add(tempCoordVertice1);
        tempCoordinate.add(tempCoordVertice2);
        tempCoordinate.add(tempCoordVertice3);

        List<Double> listaLatiTriangle = new ArrayList<Double>();
        listaLatiTriangle.add(side1);
        listaLatiTriangle.add(side2);
        listaLatiTriangle.add(side3);

        listaPositiveFigure.add(positive);
        listaLati.add(listaLatiTriangle);
        listaTipoLati.add(listaTipoLatiTemp);
        listaCoordinateFigure.add(tempCoordinate);
        numTriangles++;
        listaNomiFigure.add("Triangle");

        List<Boolean> listaQuoteVisibiliTemp = new ArrayList<Boolean>();
        listaQuoteVisibiliTemp.add(true);
        listaQuoteVisibiliTemp.add(true);
        listaQuoteVisibiliTemp.add(true);

        List<Double> listaQuoteDistanzaTemp = new ArrayList<Double>();
        listaQuoteDistanzaTemp.add(0.0);
        listaQuoteDistanzaTemp.add(0.0);
        listaQuoteDistanzaTemp.add(0.0);

        listaQuoteDistanza.add(listaQuoteDistanzaTemp);
        listaQuoteVisibili.add(listaQuoteVisibiliTemp);
        listaAreeVisibili.add(true);
        listaBaricentriVisibili.add(true);
    }

    public String getNomeFigura(int i){
        return listaNomiFigure.get(i);
    }

    /**
     * Computes the area from the stored lengths, not from the vertices. A "Triangle" uses Heron's
     * formula: 3, 4, 5 gives s = 6 and √(3·6·2·1) = 6. A "Rectangle" uses side 0 × side 1, and any
     * other name gives 0. Lengths that break the triangle inequality give NaN. The sign is applied
     * later in getAreaTot.
     */
    public double getAreaFigura(int numFigura){

        double area = 0;

        if(getNomeFigura(numFigura).equals("Triangle")){
            double semiperimeter = (getLato(numFigura, 0) + getLato(numFigura, 1) + getLato(numFigura, 2)) / 2;
            area = Math.sqrt((semiperimeter - getLato(numFigura, 0)) * semiperimeter * (semiperimeter - getLato(numFigura, 1)) * (semiperimeter - getLato(numFigura, 2)));
        }else if(getNomeFigura(numFigura).equals("Rectangle")){
            area = getLato(numFigura,0)*getLato(numFigura,1);
        }
        return area;
    }

    /**
     * Sums areas with sign over figures whose area is visible. Example: a visible positive
     * rectangle of 20 and a visible negative triangle of 6 give 14. The loop bound is the counter
     * sum, so every list must hold exactly that many entries.
     */
    public double getAreaTot(){
        double tot = 0.0;
        for(int i = 0; i<getNumeroFigure(); i++){
            if(getAreaVisible(i)){
                if(isFigurePositive(i)){
                    tot = tot + getAreaFigura(i);
                }else{
                    tot = tot - getAreaFigura(i);
                }
            }
        }
       return tot;
    }

    /**
     * Triangle counterpart of addRectangle. The first figure starts from the origin; later ones
     * are placed on side posLato of figure posFigura. The third vertex comes from the
     * law-of-cosines angle at vertex 2, and all three recorded lengths are the arguments.
     */
    public void addTriangle(double side1, double side2,double side3,boolean orario,int posFigura, int posLato, boolean positive){

        List<List<Double>> tempCoordinate = new ArrayList<List<Double>>();
        List<Double> tempCoordVertice1 = new ArrayList<Double>();
        List<Double> tempCoordVertice2 = new ArrayList<Double>();
        List<Double> tempCoordVertice3 = new ArrayList<Double>();

        List<String> listaTipoLatiTemp = new ArrayList<String>();


        // First figure, with all sides drawn. With orario the base runs from (−side1, 0) to (0,
        // 0); otherwise it runs from (0, 0) to (side1, 0). In both, the third vertex falls on the
        // +y side. Example with 3, 4, 5 and no orario: (0, 0), (3, 0), (3, 4).
        if(getNumeroFigure()==0){
            listaTipoLatiTemp.add("Continuos");
            listaTipoLatiTemp.add("Continuos");
            listaTipoLatiTemp.add("Continuos");
            if(orario){

                tempCoordVertice1.add(-side1);
                tempCoordVertice1.add(0.0);

                tempCoordVertice2.add(0.0);
                tempCoordVertice2.add(0.0);

                double angleABC = Math.acos((Math.pow(side1,2)+Math.pow(side2,2)-Math.pow(side3,2))/(2*side1*side2));

                double azimuthBA = calcAzimuth(tempCoordVertice2.get(0),tempCoordVertice1.get(0),tempCoordVertice2.get(1),tempCoordVertice1.get(1));

                tempCoordVertice3.add(tempCoordVertice2.get(0)+Math.sin(azimuthBA+angleABC)*side2);
                tempCoordVertice3.add(tempCoordVertice2.get(1)+Math.cos(azimuthBA+angleABC)*side2);

            }else{
                tempCoordVertice1.add(0.0);
                tempCoordVertice1.add(0.0);
                tempCoordVertice2.add(side1);
                tempCoordVertice2.add(0.0);

                double angleABC = Math.acos((Math.pow(side1,2)+Math.pow(side2,2)-Math.pow(side3,2))/(2*side1*side2));

                double azimuthBA = calcAzimuth(tempCoordVertice2.get(0),tempCoordVertice1.get(0),tempCoordVertice2.get(1),tempCoordVertice1.get(1));

                tempCoordVertice3.add(tempCoordVertice2.get(0)+Math.sin(azimuthBA+angleABC)*side2);
                tempCoordVertice3.add(tempCoordVertice2.get(1)+Math.cos(azimuthBA+angleABC)*side2);

            }
        }else   {

            // Placed case: the shared first side is hidden with orario and dashed otherwise.
            if(orario){
                listaTipoLatiTemp.add("None");
            }else{
                listaTipoLatiTemp.add("Dashed");
            }
            listaTipoLatiTemp.add("Continuos");
            listaTipoLatiTemp.add("Continuos");
            // With orario, vertices 1 and 2 are the start and wrapped end of side posLato. Without
            // orario they are swapped, which places the third vertex on the other side of the
            // shared side.
            if(orario){
                tempCoordVertice1.add(listaCoordinateFigure.get(posFigura).get(posLato).get(0));   // X
                tempCoordVertice1.add(listaCoordinateFigure.get(posFigura).get(posLato).get(1));   //Y

                if(posLato+1<listaCoordinateFigure.get(posFigura).size()){
                    tempCoordVertice2.add(listaCoordinateFigure.get(posFigura).get(posLato+1).get(0));   // X
                    tempCoordVertice2.add(listaCoordinateFigure.get(posFigura).get(posLato+1).get(1));   //Y
                }else{
                    tempCoordVertice2.add(listaCoordinateFigure.get(posFigura).get(0).get(0));   // X
                    tempCoordVertice2.add(listaCoordinateFigure.get(posFigura).get(0).get(1));   //Y
                }

                double angleABC = Math.acos((Math.pow(side1,2)+Math.pow(side2,2)-Math.pow(side3,2))/(2*side1*side2));
                double azimuthBA = calcAzimuth(tempCoordVertice2.get(0),tempCoordVertice1.get(0),tempCoordVertice2.get(1),tempCoordVertice1.get(1));

                tempCoordVertice3.add(tempCoordVertice2.get(0)+Math.sin(azimuthBA+angleABC)*side2);
                tempCoordVertice3.add(tempCoordVertice2.get(1)+Math.cos(azimuthBA+angleABC)*side2);
            }else{
                tempCoordVertice2.add(listaCoordinateFigure.get(posFigura).get(posLato).get(0));   // X
                tempCoordVertice2.add(listaCoordinateFigure.get(posFigura).get(posLato).get(1));   //Y

                if(posLato+1<listaCoordinateFigure.get(posFigura).size()){
                    tempCoordVertice1.add(listaCoordinateFigure.get(posFigura).get(posLato+1).get(0));   // X
                    tempCoordVertice1.add(listaCoordinateFigure.get(posFigura).get(posLato+1).get(1));   //Y
                }else{
                    tempCoordVertice1.add(listaCoordinateFigure.get(posFigura).get(0).get(0));   // X
                    tempCoordVertice1.add(listaCoordinateFigure.get(posFigura).get(0).get(1));   //Y
                }

                double angleABC = Math.acos((Math.pow(side1,2)+Math.pow(side2,2)-Math.pow(side3,2))/(2*side1*side2));
                double azimuthBA = calcAzimuth(tempCoordVertice2.get(0),tempCoordVertice1.get(0),tempCoordVertice2.get(1),tempCoordVertice1.get(1));

                tempCoordVertice3.add(tempCoordVertice2.get(0)+Math.sin(azimuthBA+angleABC)*side2);
                tempCoordVertice3.add(tempCoordVertice2.get(1)+Math.cos(azimuthBA+angleABC)*side2);

            }
        }

        tempCoordinate.add(tempCoordVertice1);
        tempCoordinate.add(tempCoordVertice2);
        tempCoordinate.add(tempCoordVertice3);

        List<Double> listaLatiTriangle = new ArrayList<Double>();
        listaLatiTriangle.add(side1);
        listaLatiTriangle.add(side2);
        listaLatiTriangle.add(side3);


        // This list is built before the counters change, so getNumeroFigure() == 0 here means this
        // triangle is the first figure. A placed triangle hides its first side's label.
        List<Boolean> listaQuoteVisibiliTemp = new ArrayList<Boolean>();

        if(getNumeroFigure()==0){
            listaQuoteVisibiliTemp.add(true);
        }else{
            listaQuoteVisibiliTemp.add(false);
        }
        listaQuoteVisibiliTemp.add(true);
        listaQuoteVisibiliTemp.add(true);

        List<Double> listaQuoteDistanzaTemp = new ArrayList<Double>();
        listaQuoteDistanzaTemp.add(0.0);
        listaQuoteDistanzaTemp.add(0.0);
        listaQuoteDistanzaTemp.add(0.0);

        listaQuoteDistanza.add(listaQuoteDistanzaTemp);

        listaQuoteVisibili.add(listaQuoteVisibiliTemp);
        listaAreeVisibili.add(true);
        listaBaricentriVisibili.add(true);

        listaPositiveFigure.add(positive);
        listaLati.add(listaLatiTriangle);
        listaTipoLati.add(listaTipoLatiTemp);
        listaCoordinateFigure.add(tempCoordinate);
        numTriangles++;
        listaNomiFigure.add("Triangle");

        // Writes a fixed line to standard output on every call.
        System.out.println("Vediamo");
    }


    /**
     * Triangle counterpart of addRectangleDistante. It reads preview vertices at indexes 2 to 4,
     * places the shape on side index2 of figure index1, and may split it into two or three
     * triangles with dashed cut sides. It uses the same three x-range cases, and the closing loop
     * pads the label and visibility lists.
     */
    public void addTriangleDistante(double side1, double side2,double side3,double latoAggancio,double distanza,List<Float> listaXpreview, List<Float> listaYpreview, boolean orario, int index1, int index2,boolean positive,boolean isCheckBox1Checked){



        double primoPuntoX = listaCoordinateFigure.get(index1).get(index2).get(0);
        double primoPuntoY = listaCoordinateFigure.get(index1).get(index2).get(1);

        double secondoPuntoX;
        double secondoPuntoY;


        List<List<Double>> tempCoordinate = new ArrayList<List<Double>>();
        List<Double> tempCoordVertice1 = new ArrayList<Double>();
        List<Double> tempCoordVertice2 = new ArrayList<Double>();
        List<Double> tempCoordVertice3 = new ArrayList<Double>();
        List<String> listaTipoLatiTemp = new ArrayList<String>();

        // When index2 is the last vertex, the side's end wraps to vertex 0.
        if(index2+1<listaCoordinateFigure.get(index1).size()){
            // esiste il secondo punto
            secondoPuntoX = listaCoordinateFigure.get(index1).get(index2+1).get(0);
            secondoPuntoY = listaCoordinateFigure.get(index1).get(index2+1).get(1);
        }else{
            secondoPuntoX = listaCoordinateFigure.get(index1).get(0).get(0);
            secondoPuntoY = listaCoordinateFigure.get(index1).get(0).get(1);
        }


        // First case, as for rectangles: the preview's first side lies inside the edge's x range,
        // or the distance is zero and side1 + distanza < latoAggancio.
        if((Math.min(primoPuntoX,secondoPuntoX)<=Math.min(listaXpreview.get(2),listaXpreview.get(3)) && Math.max(primoPuntoX,secondoPuntoX)>=Math.max(listaXpreview.get(2),listaXpreview.get(3))) || (isZero(distanza,0.00001) && ((distanza+side1)<latoAggancio))){
            // The preview triangle is kept whole. With orario the recorded lengths are side1,
            // side3, side2; otherwise they are side1, side2, side3. Heron's formula is symmetric,
            // so the area is the same either way.
            tempCoordVertice1.add((double) listaXpreview.get(2));
            tempCoordVertice1.add((double) listaYpreview.get(2));
            tempCoordVertice2.add((double) listaXpreview.get(3));
            tempCoordVertice2.add((double) listaYpreview.get(3));
            tempCoordVertice3.add((double) listaXpreview.get(4));
            tempCoordVertice3.add((double) listaYpreview.get(4));

            List<Double> listaLatiTriangle = new ArrayList<Double>();

            if(orario){
                listaTipoLatiTemp.add("None");
                listaTipoLatiTemp.add("Continuos");
                listaTipoLatiTemp.add("Continuos");

                listaLatiTriangle.add(side1);
                listaLatiTriangle.add(side3);
                listaLatiTriangle.add(side2);

            }else{
                listaTipoLatiTemp.add("Dashed");
                listaTipoLatiTemp.add("Continuos");
                listaTipoLatiTemp.add("Continuos");

                listaLatiTriangle.add(side1);
                listaLatiTriangle.add(side2);
                listaLatiTriangle.add(side3);
            }



            tempCoordinate.add(tempCoordVertice1);
            tempCoordinate.add(tempCoordVertice2);
            tempCoordinate.add(tempCoordVertice3);

            listaPositiveFigure.add(positive);
            listaLati.add(listaLatiTriangle);
            listaTipoLati.add(listaTipoLatiTemp);
            listaCoordinateFigure.add(tempCoordinate);
            numTriangles++;
            listaNomiFigure.add("Triangle");

        }else if (!(Math.min(primoPuntoX, secondoPuntoX) > Math.max(listaXpreview.get(2), listaXpreview.get(3))) &&
                    !(Math.max(primoPuntoX, secondoPuntoX) < Math.min(listaXpreview.get(2), listaXpreview.get(3)))) {


                // Partial overlap with the checkbox set and side1 + distanza ≤ latoAggancio: the
                // shape is cut at primoPunto. The first piece is preview 2, primoPunto, preview 4,
                // with its first side dashed. The second is preview 3, preview 4, primoPunto, with
                // its side from preview 4 to primoPunto dashed. Both measure their lengths from
                // their vertices.
                if(isCheckBox1Checked  && (side1+distanza<=latoAggancio)) {
                    // figura che va dal punto di partenza

                    tempCoordVertice1.add((double) listaXpreview.get(2));
                    tempCoordVertice1.add((double) listaYpreview.get(2));
                    tempCoordVertice2.add(primoPuntoX);
                    tempCoordVertice2.add(primoPuntoY);

                    tempCoordVertice3.add((double) listaXpreview.get(4));
                    tempCoordVertice3.add((double) listaYpreview.get(4));


                    listaTipoLatiTemp.add("Dashed");
                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Continuos");

                    tempCoordinate.add(tempCoordVertice1);
                    tempCoordinate.add(tempCoordVertice2);
                    tempCoordinate.add(tempCoordVertice3);

                    List<Double> listaLatiTriangle = new ArrayList<Double>();

                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));
                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice1.get(1), 2)));

                    listaPositiveFigure.add(positive);
                    listaLati.add(listaLatiTriangle);
                    listaTipoLati.add(listaTipoLatiTemp);
                    listaCoordinateFigure.add(tempCoordinate);
                    numTriangles++;
                    listaNomiFigure.add("Triangle");

                    //FIGURA 2
                    tempCoordinate = new ArrayList<List<Double>>();
                    // New lists are needed so the stored first piece stays unchanged.
                    tempCoordVertice1 = new ArrayList<Double>();
                    tempCoordVertice2 = new ArrayList<Double>();
                    tempCoordVertice3 = new ArrayList<Double>();
                    listaTipoLatiTemp = new ArrayList<String>();


                    tempCoordVertice1.add((double) listaXpreview.get(3));
                    tempCoordVertice1.add((double) listaYpreview.get(3));
                    tempCoordVertice2.add((double) listaXpreview.get(4));
                    tempCoordVertice2.add((double) listaYpreview.get(4));

                    tempCoordVertice3.add(primoPuntoX);
                    tempCoordVertice3.add(primoPuntoY);

                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Dashed");
                    listaTipoLatiTemp.add("Continuos");

                    tempCoordinate.add(tempCoordVertice1);
                    tempCoordinate.add(tempCoordVertice2);
                    tempCoordinate.add(tempCoordVertice3);

                    List<Double> listaLatiTriangle1 = new ArrayList<Double>();

                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice1.get(1), 2)));

                    listaPositiveFigure.add(positive);
                    listaLati.add(listaLatiTriangle1);
                    listaTipoLati.add(listaTipoLatiTemp);
                    listaCoordinateFigure.add(tempCoordinate);
                    numTriangles++;
                    listaNomiFigure.add("Triangle");


                } else if(!isCheckBox1Checked  && (side1+distanza<=latoAggancio)){
                    // Same test without the checkbox, with the cut at secondoPunto. The first
                    // piece is secondoPunto, preview 3, preview 4, with its first and third sides
                    // dashed. The second is preview 4, preview 2, secondoPunto, with its third
                    // side dashed.
                    tempCoordVertice1.add(secondoPuntoX);
                    tempCoordVertice1.add(secondoPuntoY);
                    tempCoordVertice2.add((double) listaXpreview.get(3));
                    tempCoordVertice2.add((double) listaYpreview.get(3));
                    tempCoordVertice3.add((double) listaXpreview.get(4));
                    tempCoordVertice3.add((double) listaYpreview.get(4));

                    listaTipoLatiTemp.add("Dashed");
                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Dashed");

                    tempCoordinate.add(tempCoordVertice1);
                    tempCoordinate.add(tempCoordVertice2);
                    tempCoordinate.add(tempCoordVertice3);

                    List<Double> listaLatiTriangle = new ArrayList<Double>();

                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));
                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice1.get(1), 2)));

                    listaPositiveFigure.add(positive);
                    listaLati.add(listaLatiTriangle);
                    listaTipoLati.add(listaTipoLatiTemp);
                    listaCoordinateFigure.add(tempCoordinate);
                    numTriangles++;
                    listaNomiFigure.add("Triangle");

                    //FIGURA 2

                    tempCoordinate = new ArrayList<List<Double>>();
                    tempCoordVertice1 = new ArrayList<Double>();
                    tempCoordVertice2 = new ArrayList<Double>();
                    tempCoordVertice3 = new ArrayList<Double>();
                    listaTipoLatiTemp = new ArrayList<String>();


                    tempCoordVertice1.add((double) listaXpreview.get(4));
                    tempCoordVertice1.add((double) listaYpreview.get(4));
                    tempCoordVertice2.add((double) listaXpreview.get(2));
                    tempCoordVertice2.add((double) listaYpreview.get(2));

                    tempCoordVertice3.add(secondoPuntoX);
                    tempCoordVertice3.add(secondoPuntoY);

                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Dashed");

                    tempCoordinate.add(tempCoordVertice1);
                    tempCoordinate.add(tempCoordVertice2);
                    tempCoordinate.add(tempCoordVertice3);

                    List<Double> listaLatiTriangle1 = new ArrayList<Double>();

                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                    listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice1.get(1), 2)));

                    listaPositiveFigure.add(positive);
                    listaLati.add(listaLatiTriangle1);
                    listaTipoLati.add(listaTipoLatiTemp);
                    listaCoordinateFigure.add(tempCoordinate);
                    numTriangles++;
                    listaNomiFigure.add("Triangle");


                }else{

                // Remaining overlap case. For finite inputs it is reached only when side1 +
                // distanza > latoAggancio. The anchors are chosen as in addRectangleDistante,
                // except that for distanza ≤ 0 the order is primoPunto then secondoPunto, and the
                // piece closes at preview 4. As there, one extra piece follows when distanza ≥ 0
                // and two follow when distanza < 0.
                if(distanza>0){
                    if(isCheckBox1Checked){
                        tempCoordVertice1.add(secondoPuntoX);
                        tempCoordVertice1.add(secondoPuntoY);
                        tempCoordVertice2.add((double) listaXpreview.get(3));
                        tempCoordVertice2.add((double) listaYpreview.get(3));
                    }else{
                        tempCoordVertice1.add((double) listaXpreview.get(2));
                        tempCoordVertice1.add((double) listaYpreview.get(2));
                        tempCoordVertice2.add(primoPuntoX);
                        tempCoordVertice2.add(primoPuntoY);
                    }
                }else{
                    tempCoordVertice1.add(primoPuntoX);
                    tempCoordVertice1.add(primoPuntoY);
                    tempCoordVertice2.add(secondoPuntoX);
                    tempCoordVertice2.add(secondoPuntoY);
                }

                    tempCoordVertice3.add((double) listaXpreview.get(4));
                    tempCoordVertice3.add((double) listaYpreview.get(4));


                    listaTipoLatiTemp.add("Dashed");
                    listaTipoLatiTemp.add("Continuos");
                    listaTipoLatiTemp.add("Continuos");

                    tempCoordinate.add(tempCoordVertice1);
                    tempCoordinate.add(tempCoordVertice2);
                    tempCoordinate.add(tempCoordVertice3);

                    List<Double> listaLatiTriangle = new ArrayList<Double>();

                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));
                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                    listaLatiTriangle.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice1.get(1), 2)));

                    listaPositiveFigure.add(positive);
                    listaLati.add(listaLatiTriangle);
                    listaTipoLati.add(listaTipoLatiTemp);
                    listaCoordinateFigure.add(tempCoordinate);
                    numTriangles++;
                    listaNomiFigure.add("Triangle");



                    // Added when the checkbox is clear or distanza < 0: preview 3, preview 4,
                    // primoPunto, with the second side dashed.
                    if(((distanza<=0 || isZero(distanza,0.00001)) && (!isCheckBox1Checked)) || (distanza+side1>latoAggancio && distanza<0 && isCheckBox1Checked) || (distanza+side1>latoAggancio && distanza>0 && !isCheckBox1Checked)){
                        //FIGURA 2
                        tempCoordinate = new ArrayList<List<Double>>();
                        tempCoordVertice1 = new ArrayList<Double>();
                        tempCoordVertice2 = new ArrayList<Double>();
                        tempCoordVertice3 = new ArrayList<Double>();
                        listaTipoLatiTemp = new ArrayList<String>();


                        tempCoordVertice1.add((double) listaXpreview.get(3));
                        tempCoordVertice1.add((double) listaYpreview.get(3));
                        tempCoordVertice2.add((double) listaXpreview.get(4));
                        tempCoordVertice2.add((double) listaYpreview.get(4));

                        tempCoordVertice3.add(primoPuntoX);
                        tempCoordVertice3.add(primoPuntoY);

                        listaTipoLatiTemp.add("Continuos");
                        listaTipoLatiTemp.add("Dashed");
                        listaTipoLatiTemp.add("Continuos");

                        tempCoordinate.add(tempCoordVertice1);
                        tempCoordinate.add(tempCoordVertice2);
                        tempCoordinate.add(tempCoordVertice3);

                        List<Double> listaLatiTriangle1 = new ArrayList<Double>();

                        listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));
                        listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                        listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice1.get(1), 2)));

                        listaPositiveFigure.add(positive);
                        listaLati.add(listaLatiTriangle1);
                        listaTipoLati.add(listaTipoLatiTemp);
                        listaCoordinateFigure.add(tempCoordinate);
                        numTriangles++;
                        listaNomiFigure.add("Triangle");
                    }

                    // Added when the checkbox is set or distanza < 0. The vertices are stored as
                    // preview 2, secondoPunto, preview 4, and the lengths are measured in that
                    // same order. The dashed second side therefore runs from secondoPunto to
                    // preview 4.
                    if(((distanza<=0 || isZero(distanza,0.00001)) && isCheckBox1Checked) || (distanza+side1>latoAggancio && distanza<0 && !isCheckBox1Checked) || (distanza+side1>latoAggancio && distanza>0 && isCheckBox1Checked)){
                        //FIGURA 2

                        tempCoordinate = new ArrayList<List<Double>>();
                        tempCoordVertice1 = new ArrayList<Double>();
                        tempCoordVertice2 = new ArrayList<Double>();
                        tempCoordVertice3 = new ArrayList<Double>();
                        listaTipoLatiTemp = new ArrayList<String>();


                        tempCoordVertice1.add((double) listaXpreview.get(4));
                        tempCoordVertice1.add((double) listaYpreview.get(4));
                        tempCoordVertice2.add((double) listaXpreview.get(2));
                        tempCoordVertice2.add((double) listaYpreview.get(2));

                        tempCoordVertice3.add(secondoPuntoX);
                        tempCoordVertice3.add(secondoPuntoY);

                        listaTipoLatiTemp.add("Continuos");
                        listaTipoLatiTemp.add("Dashed");
                        listaTipoLatiTemp.add("Continuos");

                        tempCoordinate.add(tempCoordVertice2);
                        tempCoordinate.add(tempCoordVertice3);
                        tempCoordinate.add(tempCoordVertice1);


                        List<Double> listaLatiTriangle1 = new ArrayList<Double>();

                        listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice2.get(0) - tempCoordVertice3.get(0), 2) + Math.pow(tempCoordVertice2.get(1) - tempCoordVertice3.get(1), 2)));
                        listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice3.get(0) - tempCoordVertice1.get(0), 2) + Math.pow(tempCoordVertice3.get(1) - tempCoordVertice1.get(1), 2)));
                        listaLatiTriangle1.add(Math.sqrt(Math.pow(tempCoordVertice1.get(0) - tempCoordVertice2.get(0), 2) + Math.pow(tempCoordVertice1.get(1) - tempCoordVertice2.get(1), 2)));

                        listaPositiveFigure.add(positive);
                        listaLati.add(listaLatiTriangle1);
                        listaTipoLati.add(listaTipoLatiTemp);
                        listaCoordinateFigure.add(tempCoordinate);
                        numTriangles++;
                        listaNomiFigure.add("Triangle");

                    }



                }
        }else{
            //figura PARALLELA

            tempCoordVertice1.add((double) listaXpreview.get(2));
            // Disjoint x-ranges: the preview triangle is stored whole, with all sides drawn and
            // the argument lengths recorded.
            tempCoordVertice1.add((double) listaYpreview.get(2));
            tempCoordVertice2.add((double) listaXpreview.get(3));
            tempCoordVertice2.add((double) listaYpreview.get(3));
            tempCoordVertice3.add((double) listaXpreview.get(4));
            tempCoordVertice3.add((double) listaYpreview.get(4));

            listaTipoLatiTemp.add("Continuos");
            listaTipoLatiTemp.add("Continuos");
            listaTipoLatiTemp.add("Continuos");

            tempCoordinate.add(tempCoordVertice1);
            tempCoordinate.add(tempCoordVertice2);
            tempCoordinate.add(tempCoordVertice3);

            List<Double> listaLatiTriangle = new ArrayList<Double>();

            listaLatiTriangle.add(side1);
            listaLatiTriangle.add(side2);
            listaLatiTriangle.add(side3);

            listaPositiveFigure.add(positive);
            listaLati.add(listaLatiTriangle);
            listaTipoLati.add(listaTipoLatiTemp);
            listaCoordinateFigure.add(tempCoordinate);


            numTriangles++;
            listaNomiFigure.add("Triangle");



        }

        // Pads three-entry label and offset lists, plus the area and centroid flags, once per
        // triangle stored above (one to three).
        while (listaCoordinateFigure.size() > listaAreeVisibili.size()){

            List<Boolean> listaQuoteVisibiliTemp = new ArrayList<Boolean>();
            listaQuoteVisibiliTemp.add(true);
            listaQuoteVisibiliTemp.add(true);
            listaQuoteVisibiliTemp.add(true);

            List<Double> listaQuoteDistanzaTemp = new ArrayList<Double>();
            listaQuoteDistanzaTemp.add(0.0);
            listaQuoteDistanzaTemp.add(0.0);
            listaQuoteDistanzaTemp.add(0.0);

            listaQuoteDistanza.add(listaQuoteDistanzaTemp);

            listaQuoteVisibili.add(listaQuoteVisibiliTemp);
            listaAreeVisibili.add(true);
            listaBaricentriVisibili.add(true);
        }



    }

    /**
     * Undoes the most recent figure: it decrements the counter matching the figure's name, then
     * drops the last entry of every per-figure list. A split from a Distante method needs one call
     * per piece. With no figures, index −1 makes the first lookup throw IndexOutOfBoundsException
     * before anything changes.
     */
    public void removeLatestFigure(){
        if(getNomeFigura(listaPositiveFigure.size()-1).equals("Triangle")){
            numTriangles--;
        }else if(getNomeFigura(listaPositiveFigure.size()-1).equals("Rectangle")){
            numRectangles--;
        }
        listaQuoteDistanza.remove(listaQuoteDistanza.size()-1);
        listaQuoteVisibili.remove(listaQuoteVisibili.size()-1);
        listaPositiveFigure.remove(listaPositiveFigure.size()-1);
        listaAreeVisibili.remove(listaAreeVisibili.size()-1);
        listaBaricentriVisibili.remove(listaBaricentriVisibili.size()-1);
        listaLati.remove(listaLati.size()-1);
        listaTipoLati.remove(listaTipoLati.size()-1);
        listaCoordinateFigure.remove(listaCoordinateFigure.size()-1);
        listaNomiFigure.remove(listaNomiFigure.size()-1);

    }

    /**
     * Removes the figure at position from every list and from its counter. Later figures move down
     * one index, so indexes obtained before the call refer to different figures afterwards.
     */
    public void removeFigure(int position){
        if(getNomeFigura(position).equals("Triangle")){
            numTriangles--;
        }else if(getNomeFigura(position).equals("Rectangle")){
            numRectangles--;
        }
        // position is an int, so List.remove(int) removes by index, even on the Boolean and
        // list-valued lists.
        listaQuoteDistanza.remove(position);
        listaQuoteVisibili.remove(position);
        listaPositiveFigure.remove(position);
        listaAreeVisibili.remove(position);
        listaBaricentriVisibili.remove(position);
        listaLati.remove(position);
        listaTipoLati.remove(position);
        listaCoordinateFigure.remove(position);
        listaNomiFigure.remove(position);
    }

    /**
     * Flattens the vertices of figures with a visible area into one list, in figure order and then
     * vertex order. The vertex lists are the stored ones, so changing a returned vertex changes
     * the figure.
     */
    public List<List<Double>> getListaValoriVisibili(){
        List<List<Double>> listaValori = new ArrayList<List<Double>>();
        for(int i=0; i<listaCoordinateFigure.size(); i++){
            if(getAreaVisible(i)){
                for(int j=0; j<listaCoordinateFigure.get(i).size(); j++){
                    listaValori.add(listaCoordinateFigure.get(i).get(j));
                }
            }
        }

        return listaValori;
    }

    /**
     * Same flattening over all figures, visible or not.
     */
    public List<List<Double>> getListaValori(){
        List<List<Double>> listaValori = new ArrayList<List<Double>>();
        for(int i=0; i<listaCoordinateFigure.size(); i++){
              for(int j=0; j<listaCoordinateFigure.get(i).size(); j++){
                    listaValori.add(listaCoordinateFigure.get(i).get(j));
                }
            }
        return listaValori;
    }

    /**
     * Returns the stored list itself. Adding or removing figures through it bypasses the counters
     * and the other lists.
     */
    public List<List<List<Double>>> getListaCoordinate(){
        return listaCoordinateFigure;
    }

    /**
     * Figure count derived from the counters. The loops in getAreaTot and getNumeroFigureVisibili
     * rely on it matching the list sizes.
     */
    public int getNumeroFigure(){
        return numTriangles+numRectangles;
    }

    /**
     * Counts the figures whose area flag is false and subtracts them from the total. Example: five
     * figures with one hidden area gives 4.
     */
    public int getNumeroFigureVisibili(){
        int invisibili = 0;
        for(int i=0; i<getNumeroFigure(); i++) {
            if(!getAreaVisible(i)) {
                invisibili++;
            }
        }
        return numTriangles+numRectangles-invisibili;
    }

    /**
     * Inclusive band test: true when −threshold ≤ value ≤ threshold. For example, 0.00001 with
     * threshold 0.00001 counts as zero.
     */
    private boolean isZero(double value, double threshold) {
        return value >= -threshold && value <= threshold;
    }

    public boolean isFigurePositive(int numFigura){
        return listaPositiveFigure.get(numFigura);
    }

    /**
     * The argument indexes a figure. Its vertex count equals its side count, because the last side
     * wraps to vertex 0.
     */
    public int getLatiFigura(int latoOttenuto) {
        int numLatiFigura;
        numLatiFigura = listaCoordinateFigure.get(latoOttenuto).size();

        return numLatiFigura;
    }

    /**
     * Flattens side styles in figure order and then side order. Every add method stores one style
     * per vertex, so the result lines up entry for entry with getListaValori.
     */
    public List<String> getTipoLatiDaDisegnare(){
        List<String> tipoLatiDaDisegnare = new ArrayList<String>();
        for(int i=0; i<listaTipoLati.size(); i++){
            for(int j=0; j<listaTipoLati.get(i).size(); j++){
                tipoLatiDaDisegnare.add(listaTipoLati.get(i).get(j));
            }

        }
        return tipoLatiDaDisegnare;
    }

    public String getTipoLato(int numFigura, int numLato){
        String tipoLatiDaDisegnare = listaTipoLati.get(numFigura).get(numLato);

        return tipoLatiDaDisegnare;
    }

    public Double getLato(int numFigura, int numLato){
        Double latoDaDisegnare = listaLati.get(numFigura).get(numLato);

        return latoDaDisegnare;
    }

    public boolean getAreaVisible(int numFigura){
        boolean visible = listaAreeVisibili.get(numFigura);
         return visible;
    }

    public boolean getBaricentroVisible(int numFigura){
        boolean visible = listaBaricentriVisibili.get(numFigura);
        return visible;
    }

    public List<Boolean> getListaBaricentroVisible(){
        return listaBaricentriVisibili;
    }

    public void setAreaVisible(int numFigura, boolean visible){
        listaAreeVisibili.set(numFigura, visible);
    }
    public void setBaricentroVisible(int numFigura, boolean visible){
        listaBaricentriVisibili.set(numFigura, visible);
    }

    /**
     * Appends only to the centroid list; the other per-figure lists do not grow with it.
     */
    public void addBaricentroVisible(boolean visible){
        listaBaricentriVisibili.add(visible);
    }

    /**
     * The per-side accessors index a figure and then a side. An index past either list's end
     * throws from the list.
     */
    public Double getDistanzaQuota(int numFigura, int numLato){
        Double latoDaDisegnare = listaQuoteDistanza.get(numFigura).get(numLato);

        return latoDaDisegnare;
    }

    public void setDistanzaQuota(int numFigura, int numLato,double progress){
         listaQuoteDistanza.get(numFigura).set(numLato,progress);
    }

    public Boolean getVisibilitaQuota(int numFigura, int numLato){
        Boolean latoDaDisegnare = listaQuoteVisibili.get(numFigura).get(numLato);

        return latoDaDisegnare;
    }

    public void setVisibilitaQuota(int numFigura, int numLato,boolean setted){
         listaQuoteVisibili.get(numFigura).set(numLato,setted);
    }

    public void setTipoLato(int numFigura, int numLato,String setted){
         listaTipoLati.get(numFigura).set(numLato,setted);
    }

    /**
     * Returns [figure, side] for the side whose midpoint is closest to the screen point (x, y).
     * Both endpoints are first mapped to pixels. Ties go to the later side because the test is ≤.
     * With no figures the result stays [0, 0].
     */
    public List<Integer> getNearestMediumPoint(double x, double y, double xmin, double ymin, double densita,
                                               double bordoX, double bordoY, double altezza){


        List<Integer> indiciLato = new ArrayList<Integer>();

        indiciLato.add(0);
        indiciLato.add(0);
        double distanza = 0;
        double distanzaTemp;

        for(int i = 0; i<listaCoordinateFigure.size(); i++){
            for(int j=0; j<listaCoordinateFigure.get(i).size(); j++) {
                double x1 = listaCoordinateFigure.get(i).get(j).get(0);
                double y1 = listaCoordinateFigure.get(i).get(j).get(1);
                double x2;
                double y2;

                if(j+1<listaCoordinateFigure.get(i).size()){
                    // esiste il secondo punto
                    x2 = listaCoordinateFigure.get(i).get(j+1).get(0);
                    y2 = listaCoordinateFigure.get(i).get(j+1).get(1);
                }else{
                    x2 = listaCoordinateFigure.get(i).get(0).get(0);
                    y2 = listaCoordinateFigure.get(i).get(0).get(1);
                }


                // Drawing units become pixels. Example: densita 10, xmin 0 and bordoX 20 map x = 3
                // to 50. With ymin 0, bordoY 20 and altezza 500, y = 2 maps to 500 − 40 = 460.
                x1 = (x1 * densita) - (xmin * densita) + bordoX;
                y1 = altezza - ((y1 * densita) - (ymin * densita) + bordoY);

                x2 = (x2 * densita) - (xmin * densita) + bordoX;
                y2 = altezza - ((y2 * densita) - (ymin * densita) + bordoY);

                //distanza tra punto preso e punto medio del lato
                distanzaTemp = Math.sqrt(Math.pow(x-(x2+x1)/2,2)+Math.pow((y-(y2+y1)/2),2));

                // distanza == 0 means no side has been chosen yet, so the first side examined is
                // always taken.
                if(distanzaTemp<=distanza || distanza==0){
                    // salva index e distanza
                    distanza = distanzaTemp;
                    indiciLato.set(0, i);
                    indiciLato.set(1, j);
                }
            }
        }
        return indiciLato;
    }

    /**
     * Picks the side under a screen touch, but only among the sides of the figure whose vertex
     * mean is nearest. The result is [figure, side], with more pairs appended when a side ties in
     * rounded distance and rounded recorded length; it stays [0, 0] if nothing qualifies. quote
     * selects label mode, where a side needs a visible label and a 50-pixel margin. Otherwise line
     * mode applies, where a side needs a drawn style and a point inside its x-span or y-span.
     * consentiInvisibili lifts the label or style requirement.
     */
    public List<Integer> getNearestSegment(double x, double y, double xmin, double ymin, double densita, double bordoX, double bordoY,
                                           double altezza, boolean quote, boolean consentiInvisibili){

        // Only sides of this figure can become the result.
        int indexFigura = getNearestGravity(x,y,xmin, ymin, densita, bordoX, bordoY,altezza);

        List<Integer> indiciLato = new ArrayList<Integer>();
        indiciLato.add(0);
        indiciLato.add(0);
        double distanza = 0;
        double distanzaBaricentro = 0;
        double m;
        double q;
        double distanzaTemp;
        double xIntersez;
        double yIntersez;



        for(int i = 0; i<listaCoordinateFigure.size(); i++){
            for(int j=0; j<listaCoordinateFigure.get(i).size(); j++) {
                double x1 = listaCoordinateFigure.get(i).get(j).get(0);
                double y1 = listaCoordinateFigure.get(i).get(j).get(1);
                double x2;
                double y2;

                if(j+1<listaCoordinateFigure.get(i).size()){
                    // esiste il secondo punto
                    x2 = listaCoordinateFigure.get(i).get(j+1).get(0);
                    y2 = listaCoordinateFigure.get(i).get(j+1).get(1);
                }else{
                    x2 = listaCoordinateFigure.get(i).get(0).get(0);
                    y2 = listaCoordinateFigure.get(i).get(0).get(1);
                }

                x1 = (x1 * densita) - (xmin * densita) + bordoX;
                y1 = altezza - ((y1 * densita) - (ymin * densita) + bordoY);

                x2 = (x2 * densita) - (xmin * densita) + bordoX;
                y2 = altezza - ((y2 * densita) - (ymin * densita) + bordoY);


                // Non-vertical side (x differs after rounding to 6 places): the distance to the
                // line y = m·x + q is |y − m·x − q| / √(1 + m²). A vertical side uses the
                // horizontal gap instead. Example: a side from (0, 0) to (10, 10) has m = 1 and q
                // = 0, so the touch (0, 10) is 10 / √2 ≈ 7.07 away.
                if(round(x1,6)!=round(x2,6)){


                    m = (y2-y1)/(x2-x1);

                    q = (-x1*(y2-y1)/(x2-x1))+y1;

                    //calcolo distanza del punto nel piano cartesiano
                     distanzaTemp = Math.abs((y-m*x-q)/Math.pow(1.0+Math.pow(m,2),0.5));
                }else{
                    m = 0;
                    q = 0;
                    distanzaTemp = Math.abs(x-x1);
                }


                 // (xIntersez, yIntersez) feeds only the range tests below. A vertical side uses
                 // (x1, y), and a sloped side uses (x, y1). A horizontal side solves against the
                 // auxiliary m2 and q2; since m is 0 there, yIntersez equals q, the side's height.
                 if(round(x1,6)!=round(x2,6)){
                     if(round(y1,6)!=round(y2,6)){
                         xIntersez = x;
                         yIntersez = y1;
                     }else{
                         double m2 = q+(Math.PI/2);
                         double q2 = y+(-x*m2);

                         xIntersez=(q-q2)/(m2-m);
                         yIntersez = m*xIntersez+q;
                     }
                 }else{
                     xIntersez = x1;
                     yIntersez = y;
                 }

                // Label mode: the point must fall within 50 pixels of the side's x-span and of its
                // y-span, checked for either endpoint order.
                if(quote){
                    // calcola il lato solo se la quota è visibile
                    if((consentiInvisibili || getVisibilitaQuota(i,j)) && (distanzaTemp<=distanza || distanza ==0) &&
                            ((xIntersez<=x1+50 && xIntersez>=x2-50) || (xIntersez>=x1-50 && xIntersez<=x2+50)) &&
                            ((yIntersez<=y1+50 && yIntersez>=y2-50) || (yIntersez>=y1-50 && yIntersez<=y2+50))){

                        if(distanzaBaricentro==0){
                            distanzaBaricentro = Math.sqrt(Math.pow(x-(x2+x1)/2,2)+Math.pow((y-(y2+y1)/2),2));
                        }

                        // Only sides of indexFigura update the result or the best distance. Sides
                        // of other figures never win and never tighten the bound, so distanza can
                        // stay 0, meaning nothing has been chosen yet.
                        if(distanza==0){

                            if(i==indexFigura){
                                indiciLato.clear();
                                indiciLato.add(i);
                                indiciLato.add(j);

                                distanza = distanzaTemp;
                            }

                        }else if(round(distanzaTemp,6)<round(distanza,6)){

                            if(i==indexFigura){
                                indiciLato.clear();
                                indiciLato.add(i);
                                indiciLato.add(j);
                                distanza = distanzaTemp;
                            }


                        }else if(round(distanzaTemp,6)==round(distanza,6) && round(getLato(i,j),6)==round(getLato(indiciLato.get(0),indiciLato.get(1)),6)){
                            // On a tie in rounded distance, with a recorded length equal to that
                            // of the first stored side, the pair is appended rather than replacing
                            // it. Callers may therefore receive four or more indexes.
                            if(i==indexFigura) {
                                indiciLato.add(i);
                                indiciLato.add(j);
                                distanza = distanzaTemp;
                            }
                        }
                    }
                }else{
                    // calcola il lato solo se il lato è visibile (altrimenti è di tipo None)
                    if((consentiInvisibili || getTipoLato(i,j).equals("Continuos") || getTipoLato(i,j).equals("Dashed")) && (distanzaTemp<=distanza || distanza ==0) &&
                            ((xIntersez<=x1 && xIntersez>=x2) || (xIntersez>=x1 && xIntersez<=x2) || (yIntersez<=y1 && yIntersez>=y2) || (yIntersez>=y1 && yIntersez<=y2))){

                        if(distanzaBaricentro==0){
                            distanzaBaricentro = Math.sqrt(Math.pow(x-(x2+x1)/2,2)+Math.pow((y-(y2+y1)/2),2));
                        }

                        if(distanza==0){

                            if(i==indexFigura){
                                indiciLato.clear();
                                indiciLato.add(i);
                                indiciLato.add(j);

                                distanza = distanzaTemp;
                            }

                        }else if(round(distanzaTemp,6)<round(distanza,6)){

                            if(i==indexFigura){
                                indiciLato.clear();
                                indiciLato.add(i);
                                indiciLato.add(j);
                                distanza = distanzaTemp;
                            }


                        }else if(round(distanzaTemp,6)==round(distanza,6) && round(getLato(i,j),6)==round(getLato(indiciLato.get(0),indiciLato.get(1)),6)){
                            if(i==indexFigura) {
                                indiciLato.add(i);
                                indiciLato.add(j);
                                distanza = distanzaTemp;
                            }
                        }
                    }
                }
            }
        }
        return indiciLato;
    }

    /**
     * Returns the index of the figure whose vertex mean, mapped to pixels, is closest to (x, y).
     * The first figure wins exact ties because the test is strict, and 0 is returned when there
     * are no figures. Example: the rectangle (0, 0), (4, 0), (4, 2), (0, 2) has mean (2, 1).
     */
    public Integer getNearestGravity(double x, double y, double xmin, double ymin, double densita,
                                         double bordoX, double bordoY,double altezza){

        boolean primoStart = true;
        double distanza = 0.0;
        double distanzaTemp;
        int indiciLato = 0;

        double xGravity;
        double yGravity;

        for(int i = 0; i<listaCoordinateFigure.size(); i++){

           xGravity = 0;
           yGravity = 0;

            for(int j=0; j<listaCoordinateFigure.get(i).size(); j++) {
                double x1 = listaCoordinateFigure.get(i).get(j).get(0);
                double y1 = listaCoordinateFigure.get(i).get(j).get(1);
                double x2;
                double y2;

                if(j+1<listaCoordinateFigure.get(i).size()){
                    // esiste il secondo punto
                    x2 = listaCoordinateFigure.get(i).get(j+1).get(0);
                    y2 = listaCoordinateFigure.get(i).get(j+1).get(1);
                }else{
                    x2 = listaCoordinateFigure.get(i).get(0).get(0);
                    y2 = listaCoordinateFigure.get(i).get(0).get(1);
                }


                // Accumulates the plain average of the vertices, each divided by the vertex count.
                // For a triangle or a rectangle this coincides with the area centroid.
                xGravity = xGravity + x1/listaCoordinateFigure.get(i).size();
                yGravity = yGravity + y1/listaCoordinateFigure.get(i).size();

            }

            xGravity = (xGravity * densita) - (xmin * densita) + bordoX;
            yGravity = altezza - ((yGravity * densita) - (ymin * densita) + bordoY);

                distanzaTemp = Math.sqrt(Math.pow(xGravity-x,2) + Math.pow(yGravity-y,2));

            if(primoStart || distanza>distanzaTemp){
                primoStart = false;

                distanza = distanzaTemp;
                indiciLato = i;
            }

        }


        return indiciLato;
    }

    // Azimut (in radianti) dal punto (x1, y1) al punto (x2, y2)
    public double calcAzimuth(double x1, double x2, double y1, double y2){


        // The arguments come as x1, x2, y1, y2, not as point pairs. The azimuth is measured from
        // +y toward +x, matching the sine-for-x, cosine-for-y use elsewhere. atan(dx/dy) is used
        // directly when the target is above. For a target below, π is subtracted, so the result
        // can be negative: (0, 0) to (1, −1) gives −π/4 − π = −5π/4, the same direction as 3π/4.
        double azimuth1 = Math.atan((x2-x1)/(y2-y1));
        if(y1>y2){
            azimuth1 = azimuth1-Math.PI;
        }else if(y1 == y2){
            // At the same height dy is zero, so the direction is set directly: π/2 to the right,
            // 3π/2 to the left, and 0 for identical points.
            if(x2>x1){
                azimuth1 = Math.PI/2;
            }else if (x2 == x1){
                azimuth1 = 0;
            }else{
                azimuth1 = (3*Math.PI)/2;
            }
        }


        return azimuth1;
    }

    /**
     * Rounds half up at the given number of decimals through BigDecimal, which starts from the
     * double's exact binary value. So 0.125 to 2 places gives 0.13, but 2.675 gives 2.67, because
     * 2.675 is stored just below itself. Negative places throw IllegalArgumentException, and NaN
     * or infinite values throw NumberFormatException. getNearestSegment compares values rounded to
     * 6 places, so values that differ only beyond that count as equal.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
