/*
 * Runs WorkActivity under Robolectric at a fixed screen size and drives it the way a user would:
 * keypad buttons, menu items, dialogs and touches on the drawings. After each step the main looper
 * is run so that posted work and fragment commits finish. The tests then check the title, the
 * toasts, the views, and the survey saved under "saveAttuali", which is read back fresh through
 * stored(). Billing ownership is a static set that paid() reaches by reflection, and it is emptied
 * after each test.
 */
package almeza.surveyorcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Set;

/**
 * The app's jobs, each run through WorkActivity and its screens as a user runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppJobsTest {

    ActivityController<WorkActivity> controller;
    WorkActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume; idle then runs the commit
        // that puts the main page in place.
        controller = Robolectric.buildActivity(WorkActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void unpaid() throws Exception {
        // The owned set is static, so a purchase added in one test would otherwise carry over to
        // the tests after it.
        paid().clear();
    }


    // ---- jobs --------------------------------------------------------------------------------

    @Test
    public void startShowsDrawingAboveKeypadAndTapToPlacePages() {
        assertTrue(shown() instanceof FragmentMain);
        assertNotNull(view(R.id.imgDrawing));
        ViewPager pager = view(R.id.pager);
        // The pager has two pages: the keypad at position 0 and the tap-to-place page at position
        // 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((MyAdapter) pager.getAdapter()).getItem(0) instanceof FragmentKeyboard);
        assertTrue(((MyAdapter) pager.getAdapter()).getItem(1) instanceof FragmentKeyExtension);
        assertTrue(view(R.id.btnOK).isShown());
        assertEquals("TOT: 0.000", title());
    }

    @Test
    public void keypadTypesIntoTheFocusedSideAndDeletes() {
        // The second point is ignored, so "12.5." stays "12.5"; Del removes only the last
        // character, giving "12.".
        type(R.id.edSide1, "12.5.");
        EditText side1 = view(R.id.edSide1);
        assertEquals("12.5", side1.getText().toString());
        click(R.id.btnDel);
        assertEquals("12.", side1.getText().toString());
        type(R.id.edSide2, "7");
        assertEquals("7", ((EditText) view(R.id.edSide2)).getText().toString());
        // A long press on Del empties only the focused field (side 2) and leaves side 1 as it was.
        assertTrue(view(R.id.btnDel).performLongClick());
        assertEquals("", ((EditText) view(R.id.edSide2)).getText().toString());
        assertEquals("12.", side1.getText().toString());
    }

    @Test
    public void figureTypeDialogSwitchesFieldsAndFigure() {
        chooseFigure(R.id.imgViewRectangle);
        assertEquals("Rectangle", activity.getFiguraAttuale());
        assertEquals("Rec.", ((Button) view(R.id.btnFigure)).getText().toString());
        // A rectangle needs two sides, so the third field is hidden; its area is 5 × 4 = 20.
        assertEquals(View.GONE, view(R.id.edSide3).getVisibility());
        type(R.id.edSide1, "5");
        type(R.id.edSide2, "4");
        click(R.id.btnOK);
        assertEquals(20, stored().getAreaTot(), 0);
        assertEquals("TOT: 20.000", title());

        chooseFigure(R.id.imgViewTriangle);
        assertEquals("Triangle", activity.getFiguraAttuale());
        assertEquals(View.VISIBLE, view(R.id.edSide3).getVisibility());
    }

    @Test
    public void firstTriangleIsDrawnAndImpossibleSidesRefused() {
        // 1 + 2 < 5, so these sides break the triangle inequality and are refused with a toast.
        triangle("1", "2", "5");
        assertEquals("With these sides no triangle exists", toast());
        assertEquals(0, activity.getfigureDaDisegnare().getNumeroFigure());

        clearSides();
        // A lone point is no side yet, so nothing is added.
        triangle(".", "4", "5");
        assertEquals(0, activity.getfigureDaDisegnare().getNumeroFigure());

        clearSides();
        // Right triangle 3-4-5: its area is 3 × 4 / 2 = 6, and it is saved as soon as it is drawn.
        triangle("3", "4", "5");
        assertEquals("TOT: 6.000", title());
        assertEquals(1, activity.getfigureDaDisegnare().getNumeroFigure());
        assertEquals(1, stored().getNumeroFigure());
    }

    @Test
    public void tappedSideTakesTheNextFigure() {
        triangle("3", "4", "5");
        FragmentKeyboard keyboard = keyboard();
        // Tapping side 0 copies that side's length, 3, into the first field, shown as "3.0"; a
        // second 3-4-5 triangle brings the total to 12.
        tapSide(view(R.id.imgDrawing), keyboard.listaCoordinateFigureConvertite, 0, 0);
        assertEquals("3.0", ((EditText) view(R.id.edSide1)).getText().toString());
        type(R.id.edSide2, "4");
        type(R.id.edSide3, "5");
        click(R.id.btnOK);
        FigureRilievo survey = activity.getfigureDaDisegnare();
        assertEquals(2, survey.getNumeroFigure());
        assertEquals("TOT: 12.000", title());
        // The new triangle shares the tapped side's two ends.
        List<List<Double>> first = survey.getListaCoordinate().get(0), second = survey.getListaCoordinate().get(1);
        assertTrue(first.contains(second.get(0)) && first.contains(second.get(1)));
    }

    @Test
    public void shorterFirstSideOpensThePlacementDialog() {
        triangle("3", "4", "5");
        // Side 1 of the 3-4-5 triangle is 4, so the first field reads "4.0"; replacing it with 2,
        // which is shorter than the side, opens the placement dialog.
        tapSide(view(R.id.imgDrawing), keyboard().listaCoordinateFigureConvertite, 0, 1);
        assertEquals("4.0", ((EditText) view(R.id.edSide1)).getText().toString());
        ((EditText) view(R.id.edSide1)).setText("2");
        type(R.id.edSide2, "2");
        type(R.id.edSide3, "2");
        click(R.id.btnOK);
        Dialog placement = ShadowDialog.getLatestDialog();
        assertTrue(placement.isShowing());
        ((EditText) placement.findViewById(R.id.edDistance)).setText("1");
        // Typing a distance only updates the preview; the figure is added only when the dialog is
        // dismissed.
        idle();
        assertEquals(1, activity.getfigureDaDisegnare().getNumeroFigure());
        assertTrue(placement.findViewById(R.id.btnDismissDialog).performClick());
        idle();
        assertEquals(2, activity.getfigureDaDisegnare().getNumeroFigure());
        // An equilateral triangle of side 2 has area √3/4 × 4 = √3, so the total becomes 6 + √3.
        assertEquals(6 + Math.sqrt(3), stored().getAreaTot(), 1e-9);
        // Placed where the preview showed it: its corners are the preview's new points.
        FragmentKeyboard keyboard = keyboard();
        List<List<Double>> placed = stored().getListaCoordinate().get(1);
        for (int corner = 0; corner < 3; corner++) {
            // The preview lists hold the new triangle's three corners from index 2 on, and the
            // saved corners must match them to within 1e-5.
            assertEquals(keyboard.listaXpreview.get(corner + 2), placed.get(corner).get(0), 1e-5);
            assertEquals(keyboard.listaYpreview.get(corner + 2), placed.get(corner).get(1), 1e-5);
        }
    }

    @Test
    public void rectanglePlacementDialogWaitsForTheDistance() {
        chooseFigure(R.id.imgViewRectangle);
        type(R.id.edSide1, "5");
        type(R.id.edSide2, "4");
        click(R.id.btnOK);
        tapSide(view(R.id.imgDrawing), keyboard().listaCoordinateFigureConvertite, 0, 0);
        ((EditText) view(R.id.edSide1)).setText("2");
        type(R.id.edSide2, "1");
        click(R.id.btnOK);
        Dialog placement = ShadowDialog.getLatestDialog();
        ((EditText) placement.findViewById(R.id.edDistance)).setText("-");
        idle();
        assertTrue(placement.findViewById(R.id.btnDismissDialog).performClick());
        idle();
        assertEquals(22, stored().getAreaTot(), 1e-9);
    }

    @Test
    public void okWithoutTappedSideAsksForOne() {
        chooseFigure(R.id.imgViewRectangle);
        type(R.id.edSide1, "5");
        type(R.id.edSide2, "4");
        click(R.id.btnOK);
        type(R.id.edSide1, "2");
        type(R.id.edSide2, "3");
        click(R.id.btnOK);
        // A second figure needs a tapped side to attach to; without one there is a toast and the
        // count stays at 1.
        assertEquals("Please tap a side", toast());
        assertEquals(1, activity.getfigureDaDisegnare().getNumeroFigure());

        chooseFigure(R.id.imgViewTriangle);
        ((EditText) view(R.id.edSide1)).setText("");
        ((EditText) view(R.id.edSide2)).setText("");
        triangle("3", "4", "5");
        assertEquals("Please tap a side", toast());
    }

    @Test
    public void insideAndNegativeTogglesChangeTheNextFigure() {
        click(R.id.btnExt);
        // With no figure yet, switching to internal is refused and the button keeps "ext".
        assertEquals("can't set the first side as internal", toast());
        assertEquals("ext", ((Button) view(R.id.btnExt)).getText().toString());

        triangle("3", "4", "5");
        click(R.id.btnExt);
        assertEquals("int", ((Button) view(R.id.btnExt)).getText().toString());
        click(R.id.btnPosOrNeg);
        assertEquals("-", ((Button) view(R.id.btnPosOrNeg)).getText().toString());
        tapSide(view(R.id.imgDrawing), keyboard().listaCoordinateFigureConvertite, 0, 0);
        type(R.id.edSide2, "4");
        type(R.id.edSide3, "5");
        click(R.id.btnOK);
        FigureRilievo survey = activity.getfigureDaDisegnare();
        // Figure 1 is negative, so its area is subtracted: 6 − 6 = 0.
        assertFalse(survey.isFigurePositive(1));
        assertEquals("TOT: 0.000", title());
    }

    @Test
    public void dragPansPinchZoomsAndDoubleTapResets() {
        ImageView drawing = view(R.id.imgDrawing);
        long now = SystemClock.uptimeMillis();
        pinch(drawing, now - 1000);
        // A pinch on the empty drawing leaves the scale k at 1.
        assertEquals(1, keyboard().k, 0);

        triangle("3", "4", "5");
        drawing.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, 100, 100));
        drawing.dispatchTouchEvent(touch(now + 20, MotionEvent.ACTION_MOVE, 160, 100));
        drawing.dispatchTouchEvent(touch(now + 40, MotionEvent.ACTION_UP, 160, 100));
        // A drag of 60 px to the right moves the drawing, which shows as a positive xaggiunta.
        assertTrue(keyboard().xaggiunta > 0);

        pinch(drawing, now + 500);
        // The fingers move from 100 px apart to 300 px apart, so the scale grows above 1.
        assertTrue(keyboard().k > 1);

        // A double tap resets both the offset and the scale.
        doubleTap(drawing, now + 1000);
        assertEquals(0, keyboard().xaggiunta, 0);
        assertEquals(1, keyboard().k, 0);
    }

    @Test
    public void tapToPlacePageAddsAndRemovesLatest() {
        openTapToPlacePage();
        ((EditText) view(R.id.edSide1)).setText("3");
        ((EditText) view(R.id.edSide2)).setText("4");
        ((EditText) view(R.id.edSide3)).setText("5");
        // The double tap does not add a figure, so the count stays at the 1 from
        // openTapToPlacePage; the single tap that follows adds the second 3-4-5, for a total of
        // 12.
        doubleTap(view(R.id.imgDrawing), SystemClock.uptimeMillis());
        assertEquals(1, activity.getfigureDaDisegnare().getNumeroFigure());
        tap(view(R.id.imgDrawing), 900, 300);
        assertEquals(2, activity.getfigureDaDisegnare().getNumeroFigure());
        assertEquals("TOT: 12.000", title());
        assertEquals(2, stored().getNumeroFigure());

        // Each press removes the latest figure; a third press with none left shows a toast
        // instead.
        click(R.id.btnRemoveLatest);
        click(R.id.btnRemoveLatest);
        assertEquals(0, stored().getNumeroFigure());
        click(R.id.btnRemoveLatest);
        assertEquals("There's no triangle to remove", toast());
    }

    @Test
    public void tapThatAddsNothingKeepsTheSavedSurvey() {
        ViewPager pager = openTapToPlacePage();
        // With empty fields, and again with a side of ".", the tap is refused and the saved survey
        // keeps its one figure.
        tap(view(R.id.imgDrawing), 900, 300);
        assertEquals("Please complete the textfields", toast());
        assertEquals(1, stored().getNumeroFigure());
        type(R.id.edSide1, ".");
        type(R.id.edSide2, "4");
        type(R.id.edSide3, "5");
        ShadowToast.reset();
        tap(view(R.id.imgDrawing), 900, 300);
        assertEquals("Please complete the textfields", toast());
        assertEquals(1, stored().getNumeroFigure());
        pager.setCurrentItem(0);
        idle();
        // Back on the keypad page, the title still shows the single figure's 6.
        assertEquals("TOT: 6.000", title());
    }

    @Test
    public void linesScreenSetsTheTappedSidesLineType() {
        // With no figure drawn, the lines screen is refused and the main page stays.
        menu(R.id.menuLines);
        assertEquals("Draw a figure first", toast());
        assertTrue(shown() instanceof FragmentMain);

        triangle("3", "4", "5");
        menu(R.id.menuLines);
        FragmentLines lines = (FragmentLines) shown();
        tapSide(view(R.id.imgViewLines), lines.listaCoordinateFigureConvertite, 0, 2);
        // A side starts as "Continuos"; the checkboxes change only the tapped side (0, 2), so side
        // (0, 1) keeps "Continuos".
        assertTrue(((CheckBox) view(R.id.checkBoxContinuos)).isChecked());
        click(R.id.checkBoxDashed);
        assertEquals("Dashed", stored().getTipoLato(0, 2));
        click(R.id.checkBoxNone);
        assertEquals("None", stored().getTipoLato(0, 2));
        assertEquals("Continuos", stored().getTipoLato(0, 1));
        menu(R.id.menuMain);
        assertTrue(shown() instanceof FragmentMain);
    }

    @Test
    public void areasScreenHidesAndDeletesFigures() {
        triangle("3", "4", "5");
        tapSide(view(R.id.imgDrawing), keyboard().listaCoordinateFigureConvertite, 0, 0);
        type(R.id.edSide2, "4");
        type(R.id.edSide3, "5");
        click(R.id.btnOK);
        menu(R.id.menuAreas);
        FragmentAreas areas = (FragmentAreas) shown();
        // The centroids of the two figures lie inside them, so a tap there selects figure 0 or
        // figure 1.
        float[] centre = centroid(areas.listaCoordinateFigureConvertite.get(0));
        float[] next = centroid(areas.listaCoordinateFigureConvertite.get(1));
        tap(view(R.id.imgViewAreas), centre[0], centre[1]);
        click(R.id.checkBoxVisible);
        assertFalse(stored().getAreaVisible(0));
        // With figure 0 hidden, only figure 1 counts, so the total is 6 rather than 12.
        assertEquals("TOT: 6.000", title());
        click(R.id.checkBoxBaricentro);
        assertFalse(stored().getBaricentroVisible(0));
        // Selecting a shown figure after a hidden one leaves its shared dashed side alone.
        tap(view(R.id.imgViewAreas), next[0], next[1]);
        assertTrue(((CheckBox) view(R.id.checkBoxVisible)).isChecked());
        // Figure 1's side 0 is the side it shares with figure 0, and it keeps its "Dashed" type.
        assertEquals("Dashed", stored().getTipoLato(1, 0));

        // Deleting the last figure moves the selection to the one before it.
        click(R.id.btnRemoveFigureAtPosition);
        // After each delete is confirmed the count drops; when none are left the screen falls back
        // to the main page.
        confirm();
        assertEquals(1, stored().getNumeroFigure());
        click(R.id.btnRemoveFigureAtPosition);
        confirm();
        assertEquals(0, stored().getNumeroFigure());
        assertTrue(shown() instanceof FragmentMain);
    }

    @Test
    public void quotesScreenShowsAndMovesTheDimension() {
        triangle("3", "4", "5");
        // The offset is set before the screen opens, so the test can check that loading it into
        // the bar does not change it.
        activity.getfigureDaDisegnare().setDistanzaQuota(0, 1, 150.29);
        menu(R.id.menuQuotes);
        FragmentQuotes quotes = (FragmentQuotes) shown();
        tapSide(view(R.id.imgViewQuotes), quotes.listaCoordinateFigureConvertite, 0, 1);
        // Reading the offsets back into the bars keeps them as they were.
        assertEquals(150.29, activity.getfigureDaDisegnare().getDistanzaQuota(0, 1), 1e-9);
        boolean visible = stored().getVisibilitaQuota(0, 1);
        click(R.id.checkBoxQuotes);
        assertEquals(!visible, stored().getVisibilitaQuota(0, 1));
        ((SeekBar) view(R.id.seekBarQuotes)).setProgress(200);
        idle();
        // Moving the bar to 200 saves 200 as the offset of side (0, 1).
        assertEquals(200, stored().getDistanzaQuota(0, 1).intValue());
    }

    @Test
    public void exportIsLockedUntilPaid() {
        triangle("3", "4", "5");
        menu(R.id.menuExport);
        // Unpaid, the screen shows the unlock button and hides export; here the purchase fails, so
        // a toast appears and the screen stays locked.
        assertEquals(View.VISIBLE, view(R.id.btnUnlock).getVisibility());
        assertEquals(View.GONE, view(R.id.btnExport).getVisibility());
        click(R.id.btnUnlock);
        assertEquals("The purchase was not completed", toast());
        assertEquals(View.VISIBLE, view(R.id.btnUnlock).getVisibility());
        assertEquals(View.GONE, view(R.id.btnCadExport).getVisibility());
    }

    @Test
    public void paidExportPrintsTheA4PageWithItsTable() throws Exception {
        paid().add(WorkActivity.PRODUCT_EXPORT);
        triangle("3", "4", "5");
        menu(R.id.menuExport);
        assertEquals(View.GONE, view(R.id.btnUnlock).getVisibility());
        ((EditText) view(R.id.edTitle)).setText("Lot 7");
        assertFalse(((CheckBox) view(R.id.checkBoxTable)).isChecked());
        click(R.id.checkBoxTable);
        click(R.id.btnExport);
        Intent print = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityExportA4.class.getName(), print.getComponent().getClassName());

        ActivityExportA4 page = Robolectric.buildActivity(ActivityExportA4.class, print).setup().get();
        idle();
        // The printed title has four leading spaces; row 1 holds figure "1" and row 2 is empty,
        // since there is only one figure.
        assertEquals("    Lot 7", ((TextView) page.findViewById(R.id.tViewTitle)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.textViewId1)).getText().toString());
        assertEquals("3.000", ((TextView) page.findViewById(R.id.tViewSt1)).getText().toString());
        assertEquals("5.000", ((TextView) page.findViewById(R.id.tViewAz1)).getText().toString());
        assertEquals("6.000", ((TextView) page.findViewById(R.id.tViewY1)).getText().toString());
        assertEquals("", ((TextView) page.findViewById(R.id.textViewId2)).getText().toString());
        // The total on the page has two decimals followed by three spaces, unlike the title's
        // three decimals.
        assertEquals("TOT: 6.00   ", ((TextView) page.findViewById(R.id.tViewAreaTot)).getText().toString());
    }

    @Test
    public void tableOfTheSecondPageSkipsAHiddenFigure() throws Exception {
        paid().add(WorkActivity.PRODUCT_EXPORT);
        FigureRilievo survey = new FigureRilievo();
        // Each triangle after the first is attached to the one before it, and figure index 38
        // (shown as 39) is then hidden.
        for (int i = 0; i < 40; i++) {
            survey.addTriangle(3, 4, 5, false, Math.max(i - 1, 0), 0, true);
        }
        survey.setAreaVisible(38, false);
        new TinyDB(activity).putObject("saveAttuali", survey);
        activity.setFigureDaDisegnare(survey);
        menu(R.id.menuExport);
        click(R.id.checkBoxTable);
        ((Spinner) view(R.id.spinnerPage)).setSelection(1);
        click(R.id.btnExport);
        ActivityExportA4 page = Robolectric.buildActivity(ActivityExportA4.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The second page lists 38 and then 40: the hidden figure 39 is left out, and the row
        // after 40 is empty.
        assertEquals("2 of 2  ", ((TextView) page.findViewById(R.id.tViewSheet)).getText().toString());
        assertEquals("38", ((TextView) page.findViewById(R.id.textViewId2)).getText().toString());
        assertEquals("40", ((TextView) page.findViewById(R.id.textViewId3)).getText().toString());
        assertEquals("", ((TextView) page.findViewById(R.id.textViewId4)).getText().toString());
    }

    @Test
    public void printWithoutTableGivesTheDrawingThePage() throws Exception {
        paid().add(WorkActivity.PRODUCT_EXPORT);
        triangle("3", "4", "5");
        menu(R.id.menuExport);
        click(R.id.btnExport);
        ActivityExportA4 page = Robolectric.buildActivity(ActivityExportA4.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.valuesLay).getVisibility());
        View survey = page.findViewById(R.id.surveyLay), drawing = page.findViewById(R.id.linLayDrawExport);
        // Without the table the values column is gone and the survey and drawing layouts get
        // margins of 10 and 2.
        assertEquals(10, ((android.widget.LinearLayout.LayoutParams) survey.getLayoutParams()).leftMargin);
        assertEquals(2, ((android.widget.LinearLayout.LayoutParams) drawing.getLayoutParams()).leftMargin);
    }

    @Test
    public void paidCadExportWritesTheScriptAfterThePermission() throws Exception {
        paid().add(WorkActivity.PRODUCT_EXPORT);
        triangle("3", "4", "5");
        menu(R.id.menuExport);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.btnCadExport);
        // While permission is denied, the CAD button only requests it with code 1 and writes
        // nothing.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        File folder = new File(Environment.getExternalStorageDirectory(), "Surveyor calculator");
        assertFalse(folder.exists());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Forwarding the granted result with code 1 writes one "CAD Export … .scr" file whose text
        // equals creaCADImageScript.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        File[] scripts = folder.listFiles();
        assertEquals(1, scripts.length);
        assertTrue(scripts[0].getName().startsWith("CAD Export ") && scripts[0].getName().endsWith(".scr"));
        String script = new String(Files.readAllBytes(scripts[0].toPath()));
        assertEquals(((FragmentExport) shown()).creaCADImageScript(), script);
        assertTrue(script.contains("_line 0.0,0.0 3.0,0.0 "));

        click(R.id.btnCadHelp);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void projectsAreSavedListedAndDeleted() {
        triangle("3", "4", "5");
        menu(R.id.menuProjects);
        click(R.id.btnSave);
        // An empty name is refused, and the delete spinner stays invisible while nothing has been
        // saved.
        assertEquals("Please complete the box", toast());
        assertEquals(View.INVISIBLE, view(R.id.spinnerDelete).getVisibility());

        ((EditText) view(R.id.edSavename)).setText("North lot");
        click(R.id.btnSave);
        ((EditText) view(R.id.edSavename)).setText("South lot");
        click(R.id.btnSave);
        Spinner saved = view(R.id.spinnerDelete);
        assertEquals(2, saved.getCount());
        // Saved projects are listed in the order they were saved.
        assertEquals("South lot", saved.getAdapter().getItem(1));

        click(R.id.btnDelete);
        confirm();
        // The confirmed delete removes the first entry, leaving "South lot" alone at position 0.
        assertEquals(1, saved.getCount());
        assertEquals("South lot", saved.getAdapter().getItem(0));
    }

    @Test
    public void sourcesOpenTheirPages() {
        menu(R.id.menuSources);
        click(R.id.button);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Each button opens an ACTION_VIEW intent whose data names the source it credits.
        assertTrue(page.getDataString().contains("TinyDB"));
        click(R.id.btnAppInventor);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("appinventor-sources"));
    }

    @Test
    public void storedSurveyIsThereAfterARestart() {
        triangle("3", "4", "5");
        // The activity is torn down completely, so the new one can only get the survey from
        // TinyDB; the keypad page redraws its single figure.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(WorkActivity.class).setup();
        activity = controller.get();
        idle();
        assertEquals(1, activity.getfigureDaDisegnare().getNumeroFigure());
        assertEquals("TOT: 6.000", title());
        assertEquals(1, keyboard().listaCoordinateFigureConvertite.size());
    }

    // ---- rules -------------------------------------------------------------------------------

    @Test
    public void cadScriptDrawsContinuousAndDashedSidesAndNumbersTheFigures() {
        // The second triangle is attached to side 0 of the first, so the script draws the first on
        // the continuous layer and the shared side on the dashed layer, then writes a text label
        // for each figure number.
        FigureRilievo survey = new FigureRilievo();
        survey.addTriangle(3, 4, 5, false, 0, 0, true);
        survey.addTriangle(3, 4, 5, false, 0, 0, true);
        new TinyDB(activity).putObject("saveAttuali", survey);
        activity.setFigureDaDisegnare(survey);
        menu(R.id.menuExport);
        String script = ((FragmentExport) shown()).creaCADImageScript();
        assertTrue(script.startsWith("layer\nn\nContinuos\nn\nDashed\n\n_layer\nr\nContinuos\n\n"
                + "_line 0.0,0.0 3.0,0.0  \n3.0,0.0 3.0,4.0  \n3.0,4.0 0.0,0.0  \n0.0,0.0 "));
        assertTrue(script.contains(",-4.0 3.0,0.0  \n0,0 0,0 0,0\n_close\n_linetype _load ACAD_ISO03W100 \n"));
        assertTrue(script.contains("Dashed\nt\nACAD_ISO03W100 \n\n_setvar ltscale 0.01\n\n  _line 3.0,0.0 0.0,0.0  \n"));
        assertTrue(script.contains("0.2 0 1\n_text\n") && script.endsWith(" 0.2 0 2\n_layer\nr\n0\n\n"));
    }

    // ---- helpers -----------------------------------------------------------------------------

    static void idle() {
        // Runs every task queued on the main looper, such as fragment commits and posted view
        // work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Focus decides which field the keypad writes into; '.' maps to btnPunto and every other
     * character must be a digit, or digit indexes outside its table.
     */
    void type(int field, String keys) {
        view(field).requestFocus();
        for (char key : keys.toCharArray()) {
            click(key == '.' ? R.id.btnPunto : digit(key));
        }
    }

    static int digit(char key) {
        int[] digits = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7,
                R.id.btn8, R.id.btn9};
        return digits[key - '0'];
    }

    /**
     * Sets the text directly rather than pressing Del on each field.
     */
    void clearSides() {
        ((EditText) view(R.id.edSide1)).setText("");
        ((EditText) view(R.id.edSide2)).setText("");
        ((EditText) view(R.id.edSide3)).setText("");
    }

    void triangle(String side1, String side2, String side3) {
        type(R.id.edSide1, side1);
        type(R.id.edSide2, side2);
        type(R.id.edSide3, side3);
        click(R.id.btnOK);
    }

    /** Draws a 3-4-5 triangle and swipes to the tap-to-place page. */
    ViewPager openTapToPlacePage() {
        triangle("3", "4", "5");
        ViewPager pager = view(R.id.pager);
        pager.setCurrentItem(1);
        idle();
        return pager;
    }

    /**
     * Opens the figure-type dialog and presses the given picture in it.
     */
    void chooseFigure(int picture) {
        click(R.id.btnFigure);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(picture).performClick());
        idle();
    }

    /** Answers yes to the dialog on screen. */
    static void confirm() {
        // The latest dialog must be an AlertDialog; pressing its positive button stands for "yes".
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick());
        idle();
    }

    String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void menu(int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    FragmentKeyboard keyboard() {
        // The first child fragment of the shown screen, cast to the keypad page, which the main
        // page puts at position 0.
        return (FragmentKeyboard) shown().getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Taps just inside the middle of side (figure, side) of a drawing, given the screen's pixel
     * lists.
     */
    static void tapSide(ImageView image, List<List<List<Float>>> pixels, int figure, int side) {
        // Side i runs from vertex i to vertex i + 1 and wraps to vertex 0 after the last; the tap
        // point moves 1/20 of the way from the side's midpoint toward the centroid, so it lands
        // just inside the figure. For example, midpoint (100, 0) and centroid (100, 60) give a tap
        // at (100, 3).
        List<List<Float>> vertices = pixels.get(figure);
        List<Float> a = vertices.get(side), b = vertices.get((side + 1) % vertices.size());
        float[] centre = centroid(vertices);
        float x = (a.get(0) + b.get(0)) / 2, y = (a.get(1) + b.get(1)) / 2;
        tap(image, x + (centre[0] - x) / 20, y + (centre[1] - y) / 20);
    }

    static float[] centroid(List<List<Float>> vertices) {
        float x = 0, y = 0;
        for (List<Float> vertex : vertices) {
            // Each coordinate is divided by the vertex count before it is added, so the sum is the
            // mean of the vertices.
            x += vertex.get(0) / vertices.size();
            y += vertex.get(1) / vertices.size();
        }
        return new float[]{x, y};
    }

    /** A touch event with one finger per (x, y) pair. */
    static MotionEvent touch(long time, int action, float... xy) {
        // Pointers get ids 0, 1, … in pair order; an odd trailing value is dropped by the integer
        // division.
        int fingers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(time, time, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Spreads two fingers apart on a drawing, starting at time now. */
    static void pinch(ImageView drawing, long now) {
        // The second pointer's index 1 is shifted into the action, so these events report that
        // finger going down and up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        drawing.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, 150, 200));
        drawing.dispatchTouchEvent(touch(now + 10, MotionEvent.ACTION_POINTER_DOWN | second, 150, 200, 250, 200));
        drawing.dispatchTouchEvent(touch(now + 30, MotionEvent.ACTION_MOVE, 100, 200, 300, 200));
        drawing.dispatchTouchEvent(touch(now + 50, MotionEvent.ACTION_MOVE, 50, 200, 350, 200));
        drawing.dispatchTouchEvent(touch(now + 60, MotionEvent.ACTION_POINTER_UP | second, 50, 200, 350, 200));
        drawing.dispatchTouchEvent(touch(now + 70, MotionEvent.ACTION_UP, 50, 200));
    }

    /** Two quick taps on a drawing, starting at time now. */
    static void doubleTap(ImageView drawing, long now) {
        // The second tap starts 100 ms after the first, well inside the standard double-tap
        // timeout.
        for (int i = 0; i < 2; i++, now += 100) {
            drawing.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, 100, 100));
            drawing.dispatchTouchEvent(touch(now + 10, MotionEvent.ACTION_UP, 100, 100));
        }
        idle();
    }

    /** Taps a drawing at a point of its 1200 x 1200 bitmap, and waits out a second tap. */
    static void tap(ImageView image, float x, float y) {
        // Scales bitmap coordinates to the view's measured size; for example, x = 900 on a 1080 px
        // wide view becomes 810.
        float viewX = x * image.getMeasuredWidth() / 1200, viewY = y * image.getMeasuredHeight() / 1200;
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, viewX, viewY));
        image.dispatchTouchEvent(touch(now + 50, MotionEvent.ACTION_UP, viewX, viewY));
        // Waiting out the double-tap timeout lets the detector report a confirmed single tap
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
    }

    FigureRilievo stored() {
        // A new TinyDB reads the preferences, so this checks what was saved rather than the
        // activity's in-memory survey.
        return (FigureRilievo) new TinyDB(activity).getObject("saveAttuali", FigureRilievo.class);
    }

    @SuppressWarnings("unchecked")
    static Set<String> paid() throws Exception {
        // "owned" is a static field, so get(null) reads the one set that every InAppBilling
        // instance checks.
        Field owned = InAppBilling.class.getDeclaredField("owned");
        owned.setAccessible(true);
        return (Set<String>) owned.get(null);
    }
}
