/*
 * Renders surveyed figures into a 1200 by 1200 bitmap shown in an ImageView, and lets the user
 * pick a side and set how it is drawn. Points come from the FigureRilievo shared with
 * WorkActivity. calcolaDensita scales them, convertiValori maps them to pixels, and draw fills
 * each figure, strokes each side in its line style and writes its length. Touch gestures pan,
 * zoom, reset or select a side, and each of these ends in a redraw. The three checkboxes rewrite
 * the selected sides' type, persist the figures to TinyDB and hand them back to the activity. The
 * zoom factor k, the pan offsets and the bounds are fields shared by all these paths, so
 * convertiValori must run after any change to densita and before draw.
 */
package almeza.surveyorcalculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentLines extends Fragment {

    /**
     * Only inflates the layout; the image view and checkboxes are looked up later through the
     * activity in onActivityCreated, which runs after this view exists.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.lines_layout, container, false);

        return v;
    }

    /**
     * Every draw call creates a fresh bitmap and canvas, and the ImageView is pointed at the new
     * bitmap.
     */
    Bitmap blankBitmap;
    Canvas canvas;
    /**
     * paint strokes continuous sides, paintDashed strokes dashed sides and the length labels,
     * paintPreDashed lays a white stroke under dashes, paintTextDel strokes sides of any other
     * type, and selezione marks the selected side.
     */
    Paint paint, paintDashed, paintPreDashed, paintTextSelected, paintTextDel, selezione, paintpreview;

    /**
     * wallpath is reset and rebuilt for each figure; the fills are translucent green for positive
     * figures, translucent red for negative ones and grey when the area is hidden.
     */
    Path wallpath;
    Paint wallpaintPos, wallpaintNeg, wallpaintInvisible;
    /**
     * Every point as [x, y] in survey units, all figures back to back; listaValoriConvertiti holds
     * the same points in bitmap pixels in the same order, so draw's step index addresses both it
     * and tipoLatiDaDisegnare.
     */
    List<List<Double>> listaValori = new ArrayList<>();
    List<List<Float>> listaValoriConvertiti;
    /**
     * Nested per figure, then per vertex as [x, y]; the converted copy keeps the same nesting in
     * pixels and drives the filled areas and the selected side.
     */
    List<List<List<Double>>> listaCoordinateFigure;
    List<List<List<Float>>> listaCoordinateFigureConvertite;
    List<List<Float>> listaCoordinateFigureConvertiteTemp;
    List<String> tipoLatiDaDisegnare;

    /**
     * Zoom multiplier: 1 at start and after a double tap, multiplied by each pinch step.
     */
    double k;
    /**
     * Bounds of listaValori from calcolaDensita; pinch zoom reuses them without recomputing.
     */
    double xmax, ymax;
    double xmin, ymin;
    /**
     * Pixels per survey unit: the smaller of densitaWidth and densitaHeight, times k; 0 when only
     * one point exists.
     */
    double densita;
    double densitaWidth, densitaHeight;

    ImageView ourView;
    double focusX, focusY;
    /**
     * Figure and vertex of the selected side; the side runs from vertex index2 to the next vertex,
     * or back to vertex 0 when index2 is the last.
     */
    int index1, index2;
    int indexold1, indexold2;
    FigureRilievo figureDaDisegnare;
    /**
     * Receives the shared figures object right before each TinyDB save.
     */
    FigureRilievo saveAttuali = new FigureRilievo();
    TinyDB tinydb;
    ScaleGestureDetector scaleGDetector;
    /**
     * Pan offsets in bitmap pixels: draw adds xaggiunta to every x and subtracts yaggiunta from
     * every y, so panning needs no reconversion.
     */
    double xaggiunta, yaggiunta;
    /**
     * Margins kept free inside the 1200 pixel square: 35 on the left and right, 60 at the top and
     * bottom.
     */
    double bordoX, bordoY;
    /**
     * Flat list from getNearestSegment, read as (figure, vertex) pairs; null until the first tap,
     * and while null the checkboxes act on side (0, 0).
     */
    List<Integer> indiciLato;
    /**
     * Forwarded to getNearestSegment on each tap; true by default and changed through
     * setConsideraInvisibili.
     */
    boolean consentiInvisibili;


    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        tinydb = new TinyDB(getActivity().getApplicationContext());

        // Start with no zoom, no pan and side (0, 0) selected.
        k = 1.0;
        focusX = 1;
        focusY = 1;
        index1 = 0;
        index2 = 0;
        firstSave = false;
        consentiInvisibili = true;
        xaggiunta = 0;
        yaggiunta = 0;
        bordoX = 35;
        bordoY = 60;


        //Paints initialization
        paintTextDel = new Paint();
        paintTextDel.setColor(Color.argb(255, 182, 182, 182));
        paintTextDel.setTextSize(24);
        paintTextDel.setStrokeWidth(3);

        paintTextSelected = new Paint();
        paintTextSelected.setColor(Color.argb(244, 67, 54, 255));
        paintTextSelected.setTextSize(24);
        paintTextSelected.setStrokeWidth(3);

        paint = new Paint();
        paint.setColor(Color.argb(255, 0, 0, 0));
        paint.setTextSize(24);
        paint.setStrokeWidth(3);

        paintDashed = new Paint();
        paintDashed.setColor(Color.argb(255, 0, 0, 0));
        // Dashes are 10 pixels on and 10 off; for dashed sides, draw strokes the white
        // paintPreDashed line first, so the gaps show white.
        paintDashed.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));
        paintDashed.setTextSize(24);
        paintDashed.setStrokeWidth(3);

        paintPreDashed = new Paint();
        paintPreDashed.setColor(Color.argb(255, 255, 255, 255));
        paintPreDashed.setTextSize(24);
        paintPreDashed.setStrokeWidth(3);

        selezione = new Paint();
        selezione.setColor(Color.argb(255, 33, 150, 243));
        selezione.setTextSize(24);
        selezione.setStrokeWidth(3);

        paintpreview = new Paint();
        paintpreview.setColor(Color.argb(255, 33, 150, 243));
        paintpreview.setTextSize(24);
        paintpreview.setStrokeWidth(3);
        paintpreview.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));

        wallpaintPos = new Paint();
        // The low alpha values (40 and 30) keep sides and labels visible through a filled figure.
        wallpaintPos.setColor(Color.argb(40, 139, 195, 74));
        wallpaintPos.setStyle(Paint.Style.FILL);

        wallpaintNeg = new Paint();
        wallpaintNeg.setColor(Color.argb(30, 244, 67, 54));
        wallpaintNeg.setStyle(Paint.Style.FILL);

        wallpaintInvisible = new Paint();
        wallpaintInvisible.setColor(Color.argb(158, 158, 158, 125));
        wallpaintInvisible.setStyle(Paint.Style.FILL);

        // Get references
        figureDaDisegnare = ((WorkActivity) getActivity()).getfigureDaDisegnare();


        // Scaling and drawing need at least one figure; with none, the coordinate and pixel lists
        // stay null.
        if (figureDaDisegnare.getNumeroFigure() > 0) {
            tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
            listaValori = figureDaDisegnare.getListaValori();

            listaCoordinateFigure = figureDaDisegnare.getListaCoordinate();

            if (figureDaDisegnare.getNumeroFigure() > 0)
                calcolaDensita();

            convertiValori();
            // draw reads only the pixel lists, so it has to follow convertiValori.
            draw(1200, 1200);
        }
        ourView = (ImageView) getActivity().findViewById(R.id.imgViewLines);
        inizializzaEventi();

        //Checkboxes
        final CheckBox checkBoxContinuos = (CheckBox) getActivity().findViewById(R.id.checkBoxContinuos);
        final CheckBox checkBoxDashed = (CheckBox) getActivity().findViewById(R.id.checkBoxDashed);
        final CheckBox checkBoxNone = (CheckBox) getActivity().findViewById(R.id.checkBoxNone);

        // The boxes first show the type of side (0, 0), the initial selection.
        if (figureDaDisegnare.getTipoLato(index1, index2).equals("Continuos"))
            checkBoxContinuos.setChecked(true);
        else if (figureDaDisegnare.getTipoLato(index1, index2).equals("Dashed"))
            checkBoxDashed.setChecked(true);
        else checkBoxNone.setChecked(true);

        // Checking a box unchecks the other two and writes its type to every pair in indiciLato.
        // Unchecking it checks None when Dashed is also off, so None takes over. setChecked on
        // another box fires that box's listener only when its state actually changes.
        checkBoxContinuos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    checkBoxDashed.setChecked(false);
                    checkBoxNone.setChecked(false);
                    // With n entries, n / 2 pairs are applied; for example, [0, 3, 1, 0] sets side
                    // 3 of figure 0 and side 0 of figure 1.
                    if (indiciLato == null)
                        figureDaDisegnare.setTipoLato(0, 0, "Continuos");
                    else
                        for (int k = 0; k < indiciLato.size() / 2; k++)
                            figureDaDisegnare.setTipoLato(indiciLato.get(2 * k + 0), indiciLato.get(2 * k + 1), "Continuos");

                } else if (!checkBoxContinuos.isChecked() && !checkBoxDashed.isChecked()) {
                    checkBoxNone.setChecked(true);
                    if (indiciLato == null)
                        figureDaDisegnare.setTipoLato(0, 0, "None");
                    else
                        for (int k = 0; k < indiciLato.size() / 2; k++)
                            figureDaDisegnare.setTipoLato(indiciLato.get(2 * k + 0), indiciLato.get(2 * k + 1), "None");

                }

                // The cached type list is refreshed before redrawing. The same object is then
                // stored under saveAttuali, passed back to the activity, and the ricarica flag is
                // raised in TinyDB.
                tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
                draw(1200, 1200);
                saveAttuali = figureDaDisegnare;
                tinydb.putObject("saveAttuali", saveAttuali);
                ((WorkActivity) getActivity()).setFigureDaDisegnare(figureDaDisegnare);
                tinydb.putBoolean("ricarica", true);
            }
        });

        // Same flow as the Continuos box, with Dashed as the written type.
        checkBoxDashed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    checkBoxContinuos.setChecked(false);
                    checkBoxNone.setChecked(false);
                    if (indiciLato != null)
                        for (int k = 0; k < indiciLato.size() / 2; k++)
                            figureDaDisegnare.setTipoLato(indiciLato.get(2 * k + 0), indiciLato.get(2 * k + 1), "Dashed");
                    else figureDaDisegnare.setTipoLato(0, 0, "Dashed");
                } else if (!checkBoxContinuos.isChecked() && !checkBoxDashed.isChecked()) {
                    checkBoxNone.setChecked(true);
                    if (indiciLato != null)
                        for (int k = 0; k < indiciLato.size() / 2; k++)
                            figureDaDisegnare.setTipoLato(indiciLato.get(2 * k + 0), indiciLato.get(2 * k + 1), "None");
                    else figureDaDisegnare.setTipoLato(0, 0, "None");

                }

                tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
                draw(1200, 1200);
                saveAttuali = figureDaDisegnare;
                tinydb.putObject("saveAttuali", saveAttuali);
                ((WorkActivity) getActivity()).setFigureDaDisegnare(figureDaDisegnare);
                tinydb.putBoolean("ricarica", true);
            }
        });

        // Unchecking None by hand re-checks it when the other two are off, so the sides are
        // rewritten as None.
        checkBoxNone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    checkBoxDashed.setChecked(false);
                    checkBoxContinuos.setChecked(false);
                    if (indiciLato == null)
                        figureDaDisegnare.setTipoLato(0, 0, "None");
                    else
                        for (int k = 0; k < indiciLato.size() / 2; k++)
                            figureDaDisegnare.setTipoLato(indiciLato.get(2 * k + 0), indiciLato.get(2 * k + 1), "None");

                } else if (!checkBoxContinuos.isChecked() && !checkBoxDashed.isChecked()) {
                    checkBoxNone.setChecked(true);
                    if (indiciLato == null)
                        figureDaDisegnare.setTipoLato(0, 0, "None");
                    else
                        for (int k = 0; k < indiciLato.size() / 2; k++)
                            figureDaDisegnare.setTipoLato(indiciLato.get(2 * k + 0), indiciLato.get(2 * k + 1), "None");

                }

                tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
                draw(1200, 1200);
                saveAttuali = figureDaDisegnare;
                tinydb.putObject("saveAttuali", saveAttuali);
                ((WorkActivity) getActivity()).setFigureDaDisegnare(figureDaDisegnare);
                tinydb.putBoolean("ricarica", true);
            }
        });

        //Analytics
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        // Hits are batched and dispatched locally every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);

        // A new tracker gets the screen name, app name and automatic activity and exception
        // reporting each time this fragment's activity is created.
        Tracker mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        mTracker.setScreenName("Image~FrameLines");
        mTracker.setAppName("Surveyor Calculator");
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.enableAutoActivityTracking(true);
        mTracker.enableExceptionReporting(true);
    }


    /**
     * Wires touch handling on ourView, so ourView must already be set. A GestureDetector handles
     * pan, reset and selection, and a ScaleGestureDetector handles pinch zoom; one touch listener
     * feeds both.
     */
    public void inizializzaEventi() {
        final GestureDetector gesture = new GestureDetector(getActivity(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Returning true on down lets the detector go on to report scrolls and
                        // taps for this gesture.
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        if (figureDaDisegnare.getNumeroFigure() > 0) {
                            // distanceX and distanceY are old minus new position in view pixels;
                            // multiplying by 1200 over the view size converts them to bitmap
                            // pixels. For example, on a 600 pixel wide view, dragging right by 10
                            // gives distanceX -10 and adds 20 to xaggiunta. yaggiunta grows with
                            // distanceY because draw subtracts it.
                            xaggiunta = xaggiunta - (float) distanceX * 1200 / ourView.getMeasuredWidth();
                            yaggiunta = yaggiunta + (float) distanceY * 1200 / ourView.getMeasuredHeight();

                            draw(1200, 1200);
                        }

                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {

                        return super.onFling(e1, e2, velocityX, velocityY);
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (figureDaDisegnare.getNumeroFigure() > 0) {
                            // Clear pan and zoom, then rebuild bounds, density and pixel lists
                            // from the current figures.
                            xaggiunta = 0;
                            yaggiunta = 0;
                            k = 1;
                            calcolaDensita();
                            convertiValori();
                            draw(1200, 1200);
                        }
                        return super.onDoubleTap(e);

                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent event) {
                        if (figureDaDisegnare.getNumeroFigure() > 0) {
                            // The tap is converted to bitmap pixels with the pan removed, putting
                            // it in the same frame as convertiValori's output. Bounds, density,
                            // margins and canvas size are passed along for the match.
                            indiciLato = figureDaDisegnare.getNearestSegment(event.getX() * 1200 / ourView.getMeasuredWidth() - xaggiunta,
                                    event.getY() * 1200 / ourView.getMeasuredHeight() + yaggiunta, xmin, ymin,
                                    densita, bordoX, bordoY, 1200, false, consentiInvisibili);

                            System.out.println(event.getX() * 1200 / ourView.getMeasuredWidth() - xaggiunta);
                            // The first pair becomes the selection that draw highlights.
                            index1 = indiciLato.get(0);
                            index2 = indiciLato.get(1);

                            //Controllo il tipo
                            //Checkboxes
                            final CheckBox checkBoxContinuos = (CheckBox) getActivity().findViewById(R.id.checkBoxContinuos);
                            final CheckBox checkBoxDashed = (CheckBox) getActivity().findViewById(R.id.checkBoxDashed);
                            final CheckBox checkBoxNone = (CheckBox) getActivity().findViewById(R.id.checkBoxNone);

                            // Mirror the selected side's type on the boxes. Each setChecked that
                            // changes a state fires the listeners above, which write that type to
                            // all pairs in indiciLato, redraw and save.
                            if (figureDaDisegnare.getTipoLato(index1, index2).equals("Continuos")) {
                                checkBoxContinuos.setChecked(true);
                                checkBoxDashed.setChecked(false);
                                checkBoxNone.setChecked(false);
                            } else if (figureDaDisegnare.getTipoLato(index1, index2).equals("Dashed")) {
                                checkBoxDashed.setChecked(true);
                                checkBoxContinuos.setChecked(false);
                                checkBoxNone.setChecked(false);
                            } else {
                                checkBoxNone.setChecked(true);
                                checkBoxDashed.setChecked(false);
                                checkBoxContinuos.setChecked(false);
                            }
                            // Bounds and pixel lists are rebuilt from the figures, with k kept,
                            // before redrawing the new selection.
                            calcolaDensita();
                            convertiValori();

                            draw(1200, 1200);
                            indexold1 = index1;
                            indexold2 = index2;
                        }
                        return super.onSingleTapUp(event);
                    }


                });

        scaleGDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());


        ourView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both detectors see every event, so pinches and drags come from the same stream;
                // returning true keeps the rest of the gesture coming to this view.
                scaleGDetector.onTouchEvent(event);
                gesture.onTouchEvent(event);
                return true;
            }
        });
    }


    /**
     * Finds the bounding box of listaValori and the pixels per unit that fit it inside the
     * margins. The box is seeded from the first two points, then widened by every point. For
     * example, a 100 by 50 box gives densitaWidth 1130 / 100 = 11.3 and densitaHeight 1080 / 50 =
     * 21.6, so densita is 11.3 times k. With one point, densita is 0 and the bounds keep their
     * previous values.
     */
    public void calcolaDensita() {
        listaValori = figureDaDisegnare.getListaValori();
        listaCoordinateFigure = figureDaDisegnare.getListaCoordinate();

        if (listaValori.size() == 1) densita = 0;
        else {
            if (listaValori.get(0).get(0) > listaValori.get(1).get(0)) {
                xmax = listaValori.get(0).get(0);
                xmin = listaValori.get(1).get(0);

            } else {
                xmax = listaValori.get(1).get(0);
                xmin = listaValori.get(0).get(0);
            }

            if (listaValori.get(0).get(1) > listaValori.get(1).get(1)) {
                ymax = listaValori.get(0).get(1);
                ymin = listaValori.get(1).get(1);

            } else {
                ymax = listaValori.get(1).get(1);
                ymin = listaValori.get(0).get(1);
            }

            for (int i = 0; i < listaValori.size(); i++) {

                // The else-if is enough: the seed leaves min at or below max, so a value above the
                // max can never also be below the min.
                if (xmax < listaValori.get(i).get(0)) {
                    xmax = listaValori.get(i).get(0);
                } else if (xmin > listaValori.get(i).get(0)) {
                    xmin = listaValori.get(i).get(0);
                }

                if (ymax < listaValori.get(i).get(1)) {
                    ymax = listaValori.get(i).get(1);
                } else if (ymin > listaValori.get(i).get(1)) {
                    ymin = listaValori.get(i).get(1);
                }
            }


            // If every point shares one x, the width is 0 and the division gives positive
            // infinity, so Math.min falls back to the height ratio.
            densitaWidth = (1200 - bordoX * 2) / Math.abs(xmax - xmin);
            densitaHeight = (1200 - bordoY * 2) / Math.abs(ymax - ymin);
            densita = Math.min(densitaWidth, densitaHeight) * k;

        }
    }

    /**
     * Repaints everything into a new larg by alt bitmap, always 1200 square here. For each figure
     * it draws a filled polygon, each side in its style and its length label; the selected side
     * goes on top. It reads only the pixel lists and applies the pan offsets itself.
     */
    public void draw(int alt, int larg) {

        blankBitmap = Bitmap.createBitmap(larg, alt, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(blankBitmap);
        ourView = (ImageView) getActivity().findViewById(R.id.imgViewLines);
        ourView.setImageBitmap(blankBitmap);
        // step indexes sides across all figures; latiPassati counts sides within the current
        // figure and wraps to 0 on its last one.
        int latiPassati = 0, step = 0, latiPassatiScritte;
        double azimuthTemp, angle;
        wallpath = new Path();

        //Disegno i muri
        for (int i = 0; i < listaCoordinateFigure.size(); i++) {

            // Reset for each figure, so after its increment latiPassatiScritte equals j + 1.
            latiPassatiScritte = 0;
            int latiFigura = figureDaDisegnare.getLatiFigura(i);
            listaCoordinateFigureConvertiteTemp = listaCoordinateFigureConvertite.get(i);
            //Creo il path
            wallpath.reset();

            float xiniziale = (float) (listaCoordinateFigureConvertiteTemp.get(0).get(0) + xaggiunta);
            float yiniziale = (float) (listaCoordinateFigureConvertiteTemp.get(0).get(1) - yaggiunta);

            wallpath.moveTo(xiniziale, yiniziale);

            // Each vertex after the first extends the path; the last vertex also closes it back to
            // the start.
            for (int j = 0; j < listaCoordinateFigure.get(i).size(); j++) {

                if (j != 0) {

                    if (j != listaCoordinateFigure.get(i).size() - 1) {
                        float x = (float) (listaCoordinateFigureConvertiteTemp.get(j).get(0) + xaggiunta);
                        float y = (float) (listaCoordinateFigureConvertiteTemp.get(j).get(1) - yaggiunta);

                        wallpath.lineTo(x, y);


                    } else {

                        float x = (float) (listaCoordinateFigureConvertiteTemp.get(j).get(0) + xaggiunta);
                        float y = (float) (listaCoordinateFigureConvertiteTemp.get(j).get(1) - yaggiunta);


                        wallpath.lineTo(x, y);
                        wallpath.lineTo(xiniziale, yiniziale);

                    }

                }
                //Disegno le linee e le quote
                latiPassati++;
                latiPassatiScritte++;

                float x1 = listaValoriConvertiti.get(step).get(0);
                float y1 = listaValoriConvertiti.get(step).get(1);

                //Preso il primo punto
                float x2, y2;

                // A figure's last side joins its last point to its first, found latiFigura - 1
                // places back. For example, with 4 sides starting at step 0, step 3 joins point 3
                // to point 0.
                if (latiPassati != latiFigura) {
                    x2 = listaValoriConvertiti.get(step + 1).get(0);
                    y2 = listaValoriConvertiti.get(step + 1).get(1);
                } else {     //Trovato l'ultimo lato, collego il primo punto con l'ultimo
                    x2 = listaValoriConvertiti.get(step - latiFigura + 1).get(0);
                    y2 = listaValoriConvertiti.get(step - latiFigura + 1).get(1);
                    latiPassati = 0;
                }


                if ("Continuos".equals(tipoLatiDaDisegnare.get(step))) {
                    canvas.drawLine((float) (x1 + xaggiunta), (float) (y1 - yaggiunta), (float) (x2 + xaggiunta), (float) (y2 - yaggiunta), paint);
                } else if ("Dashed".equals(tipoLatiDaDisegnare.get(step))) {
                    // The white solid stroke goes down first, so the dash gaps show white rather
                    // than whatever lies under the side.
                    canvas.drawLine((float) (x1 + xaggiunta), (float) (y1 - yaggiunta), (float) (x2 + xaggiunta), (float) (y2 - yaggiunta), paintPreDashed);
                    canvas.drawLine((float) (x1 + xaggiunta), (float) (y1 - yaggiunta), (float) (x2 + xaggiunta), (float) (y2 - yaggiunta), paintDashed);
                } else
                    canvas.drawLine((float) (x1 + xaggiunta), (float) (y1 - yaggiunta), (float) (x2 + xaggiunta), (float) (y2 - yaggiunta), paintTextDel);

                //Calcolo l'azimuth formato dalla linea
                azimuthTemp = calcAzimuth(x1, x2, y1, y2);
                // Screen y grows downward, so the rise is negated to get a counterclockwise angle.
                // atan keeps it within plus or minus 90 degrees, so rotated labels are never
                // upside down.
                angle = Math.atan(((0 - (y2 - y1)) / (x2 - x1)));
                //Punto medio del lato
                y1 = (y1 + y2) / 2 - (float) yaggiunta;
                x1 = (x1 + x2) / 2 + (float) xaggiunta;
                if (azimuthTemp == Math.PI / 2) {
                    angle = 0;
                    x1 = x1 - 12;
                } else if (1200 - bordoX <= x1) {
                    if (!(x1 > 1200))
                        x1 = x1 - (float) ((x1 + 10 - 1200 + bordoX) * Math.sin(angle));
                } else if (x1 <= bordoX) {
                    if (!(x1 < 0))
                        x1 = x1 + (float) ((10 + bordoX - x1) * Math.sin(Math.PI + angle));
                } else
                    x1 = x1 + (float) (10 * Math.sin(Math.PI + angle));


                // The same margin-dependent push applies vertically when the anchor is in the top
                // margin zone.
                if (y1 <= bordoY) {
                    if (!(y1 < 0))
                        y1 = y1 + (float) ((10 + (bordoY - y1)) * Math.cos(Math.PI + angle));
                } else
                    y1 = y1 - (float) (10 * Math.cos(angle));

                //Una volta che ho l'azimuth faccio prima la traslazione e poi la rotazione del testo
                double progresso = figureDaDisegnare.getDistanzaQuota(i, j);

                //Scrivo le quote
                double progressQuotes = (int) progresso, numbersAfter, progressHeight, percentualeLatoAggiungi, percentualeLatoAggiungiHeight;
                progressHeight = (double) ((int) (1000 * progresso - 1000 * (progressQuotes)));
                numbersAfter = 150;
                percentualeLatoAggiungi = progressQuotes - numbersAfter;
                if (percentualeLatoAggiungi == -numbersAfter) percentualeLatoAggiungi = 0;
                percentualeLatoAggiungiHeight = progressHeight - numbersAfter;
                if (percentualeLatoAggiungiHeight == -numbersAfter) percentualeLatoAggiungiHeight = 0;
                y1 = y1 - (float) (figureDaDisegnare.getLato(i, j) * k * percentualeLatoAggiungi * Math.sin(angle));
                x1 = x1 + (float) (figureDaDisegnare.getLato(i, j) * k * percentualeLatoAggiungi * Math.cos(angle));

                x1 = x1 + (float) (2 * k * percentualeLatoAggiungiHeight * Math.cos((Math.PI / 2) + angle));
                y1 = y1 - (float) (2 * k * percentualeLatoAggiungiHeight * Math.sin((Math.PI / 2) + angle));


                // A second canvas on the same bitmap is rotated about the anchor, so the label
                // follows the side while the main canvas stays unrotated.
                Canvas canvasTemp = new Canvas(blankBitmap);
                canvasTemp.rotate(-(float) Math.toDegrees(angle), x1, (float) y1);

                DecimalFormat dec = new DecimalFormat("0.00");
                // The label is getLato(i, j) with two decimals, since latiPassatiScritte - 1
                // equals j; a hidden label skips only the text, not the side.
                if (figureDaDisegnare.getVisibilitaQuota(i, j)) {
                    canvasTemp.drawText(String.valueOf(dec.format(figureDaDisegnare.getLato(i, latiPassatiScritte - 1))), x1, y1, paintDashed);
                }
                step = step + 1;

            }

            //Disegno il muro
            if (figureDaDisegnare.getAreaVisible(i)) {
               if(figureDaDisegnare.isFigurePositive(i))
                   canvas.drawPath(wallpath, wallpaintPos);
               else canvas.drawPath(wallpath, wallpaintNeg);
            } else canvas.drawPath(wallpath, wallpaintInvisible);
        }

        //Draw selected line
        if (index2 + 1 < listaCoordinateFigureConvertite.get(index1).size()) {

            canvas.drawLine((float) (listaCoordinateFigureConvertite.get(index1).get(index2).get(0) + xaggiunta),
                    (float) (listaCoordinateFigureConvertite.get(index1).get(index2).get(1) - yaggiunta),
                    (float) (listaCoordinateFigureConvertite.get(index1).get(index2 + 1).get(0) + xaggiunta),
                    (float) (listaCoordinateFigureConvertite.get(index1).get(index2 + 1).get(1) - yaggiunta),
                    selezione);
        } else {
            canvas.drawLine((float) (listaCoordinateFigureConvertite.get(index1).get(index2).get(0) + xaggiunta),
                    (float) (listaCoordinateFigureConvertite.get(index1).get(index2).get(1) - yaggiunta),
                    (float) (listaCoordinateFigureConvertite.get(index1).get(0).get(0) + xaggiunta),
                    (float) (listaCoordinateFigureConvertite.get(index1).get(0).get(1) - yaggiunta),
                    selezione);
        }

        ourView.setImageBitmap(blankBitmap);
    }

    /**
     * Bearing measured from the y axis toward x: atan of dx over dy, minus π when y decreases.
     * When dy is 0, it returns π/2 for increasing x, 3π/2 for decreasing x and 0 for a zero-length
     * segment. For example, (0,0) to (1,1) gives π/4, and (0,1) to (1,0) gives atan(-1) - π =
     * -5π/4. Note the parameter order: x1, x2, y1, y2.
     */
    public double calcAzimuth(double x1, double x2, double y1, double y2) {

        double azimuth1 = Math.atan((x2 - x1) / (y2 - y1));
        if (y1 > y2) azimuth1 = azimuth1 - Math.PI;
        else if (y1 == y2) {
            if (x2 > x1) azimuth1 = Math.PI / 2;
            else if (x2 == x1) azimuth1 = 0;
            else azimuth1 = 3 * Math.PI / 2;
        }
        return azimuth1;
    }

    /**
     * Maps survey units to bitmap pixels: px = (x - xmin)·densita + bordoX and py = 1200 - ((y -
     * ymin)·densita + bordoY), so larger y is drawn higher. For example, with densita 10, xmin =
     * ymin = 0 and point (5, 5), the result is (85, 1090). Both lists are rebuilt from scratch, so
     * this must rerun after any change to densita or the bounds.
     */
    private void convertiValori() {
        listaValoriConvertiti = new ArrayList<>();
        listaCoordinateFigureConvertite = new ArrayList<>();
        //Converto
        for (int i = 0; i < listaValori.size(); i++) {
            List<Float> listaValoriConvertitiTemp = new ArrayList<>();
            listaValoriConvertitiTemp.add((float) (listaValori.get(i).get(0) * densita - xmin * densita + bordoX));
            listaValoriConvertitiTemp.add((float) (1200 - (listaValori.get(i).get(1) * densita - ymin * densita + bordoY)));
            listaValoriConvertiti.add(listaValoriConvertitiTemp);
        }

        for (int i = 0; i < listaCoordinateFigure.size(); i++) {
            List<List<Float>> listaCoordinateFigureConvertiteTemp = new ArrayList<>();
            for (int j = 0; j < listaCoordinateFigure.get(i).size(); j++) {
                List<Float> listaCoordinateFigureConvertiteTemp2 = new ArrayList<>();
                listaCoordinateFigureConvertiteTemp2.add((float) (listaCoordinateFigure.get(i).get(j).get(0) * densita - xmin * densita + bordoX));
                listaCoordinateFigureConvertiteTemp2.add((float) (1200 - (listaCoordinateFigure.get(i).get(j).get(1) * densita - ymin * densita + bordoY)));
                listaCoordinateFigureConvertiteTemp.add(listaCoordinateFigureConvertiteTemp2);
            }
            listaCoordinateFigureConvertite.add(listaCoordinateFigureConvertiteTemp);
        }
    }

    /**
     * Takes effect on the next tap, where the flag is passed to getNearestSegment.
     */
    public void setConsideraInvisibili(boolean set) {
        consentiInvisibili = set;
    }

    /**
     * Pinch zoom. Each step multiplies k by the step's scale factor and rederives densita from the
     * cached width and height ratios, leaving the bounds alone. It then shifts yaggiunta by
     * (factor·l - l)·cos θ, where l is the focus point's distance from the bitmap origin in bitmap
     * pixels and θ is calcAzimuth from the focus to the origin. For example, factor 1.1 with l =
     * 500 shifts yaggiunta by 50·cos θ.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector sgd) {
            // Returning true lets the detector keep sending onScale calls for this gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector sgd) {

        }

        @Override
        public boolean onScale(ScaleGestureDetector sgd) {
            k = k * Math.pow(sgd.getScaleFactor(), 1);
            densita = Math.min(densitaWidth, densitaHeight) * k;
            double theta = calcAzimuth(sgd.getFocusX(), 0, sgd.getFocusY(), 0);
            double l = Math.sqrt(Math.pow(sgd.getFocusX() * 1200 / ourView.getMeasuredWidth(), 2) + Math.pow(sgd.getFocusY() * 1200 / ourView.getMeasuredHeight(), 2));

            if (sgd.getScaleFactor() >= 1) {
                if (Math.sin(theta) * l < sgd.getFocusX() * 1200 / ourView.getMeasuredWidth())
                    yaggiunta = yaggiunta + (float) ((Math.pow(sgd.getScaleFactor(), 1) * l - l) * Math.cos(theta));
                else
                    yaggiunta = yaggiunta + (float) ((Math.pow(sgd.getScaleFactor(), 1) * l - l) * Math.cos(theta));

            } else {
                if (Math.sin(theta) * l < sgd.getFocusX() * 1200 / ourView.getMeasuredWidth())
                    yaggiunta = yaggiunta + (float) ((Math.pow(sgd.getScaleFactor(), 1) * l - l) * Math.cos(theta));
                else
                    yaggiunta = yaggiunta + (float) ((Math.pow(sgd.getScaleFactor(), 1) * l - l) * Math.cos(theta));
            }

            // The new densita only reaches the screen after reconversion, so convertiValori must
            // come before draw.
            convertiValori();
            draw(1200, 1200);
            return true;
        }
    }
    boolean firstSave;

}
