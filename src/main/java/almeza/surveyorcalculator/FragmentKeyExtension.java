/*
 * Draws surveyed figures onto a 1200×1200 bitmap shown in an image view and lets the user add
 * shapes by tapping it. Each time the fragment is made visible, setMenuVisibility copies shared
 * state from the host WorkActivity and wires the buttons and touch handling. Every change then
 * runs the same chain: calcolaDensita sets the bounding box and scale, convertiValori turns world
 * coordinates into bitmap pixels, and draw paints them. That order matters because each step reads
 * fields the one before it wrote. After an add or remove, the FigureRilievo object is handed back
 * to the activity and stored through TinyDB under "saveAttuali".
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds its own copies of the scale, bounds and pan values, so pan and zoom changes here stay in
 * these fields and are not written back to the activity.
 */
public class FragmentKeyExtension extends Fragment {
    TinyDB tinydb;
    ScaleGestureDetector SGD;
    Button btnAddXY;
    ImageView ourView;
    FigureRilievo figureDaDisegnare;
    FigureRilievo saveAttuali;
    Communicator comm;
    EditText edSide1, edSide2, edSide3;
    /**
     * Pixel-space versions of listaValori and listaCoordinateFigure, rebuilt from scratch by each
     * convertiValori call and read by draw.
     */
    List<List<Float>> listaValoriConvertiti, listaCoordinateFigureConvertiteTemp;
    List<List<List<Float>>> listaCoordinateFigureConvertite;
    /**
     * One [x, y] pair per vertex in world units, listed figure after figure; draw walks it with a
     * running index that also indexes tipoLatiDaDisegnare.
     */
    List<List<Double>> listaValori = new ArrayList<>();//DEVE ESSERE SIA FIGURA E SIA RILIEVO
    List<List<List<Double>>> listaCoordinateFigure;//DEVE ESSERE SIA FIGURA E SIA RILIEVO
    /**
     * One entry per side, parallel to listaValori; draw handles "Continuos" and "Dashed", and any
     * other value draws no edge line.
     */
    List<String> tipoLatiDaDisegnare;
    Paint paint,paintDashed,paintPreDashed,wallpaintPos,wallpaintNeg;
    /**
     * densita is bitmap pixels per world unit (the fit scale times the zoom factor k), and
     * xaggiunta/yaggiunta are pan offsets in bitmap pixels. draw adds xaggiunta to x and subtracts
     * yaggiunta from y. x, y, x1..y2 and xiniziale/yiniziale are scratch values overwritten by
     * draw.
     */
    double xmax, xmin, ymax, ymin, bordoX, bordoY, densita, densitaWidth, densitaHeight, k, xaggiunta, yaggiunta, x,y, xiniziale,yiniziale, x1,y1,x2,y2;
    Button btnRemoveLatest;
    boolean positive;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle
                                     savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_key_extension, container, false);

        // The paints are built here, before setMenuVisibility can call draw, which needs all of
        // them.
        paint = new Paint();
        paint.setColor(Color.argb(255, 000, 000, 000));//Col argb
        paint.setTextSize(24);
        paint.setStrokeWidth(3);

        paintDashed = new Paint();
        paintDashed.setColor(Color.argb(255, 000,000, 000));//Col argb
        // Dash pattern of 10 px on and 10 px off, starting at phase 0.
        paintDashed.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));
        paintDashed.setTextSize(24);
        paintDashed.setStrokeWidth(3);

        // Plain white paint drawn under a dashed edge so that the dash gaps show white instead of
        // any fill beneath.
        paintPreDashed = new Paint();
        paintPreDashed.setColor(Color.argb(255, 255,255, 255));//Col argb
        paintPreDashed.setTextSize(24);
        paintPreDashed.setStrokeWidth(3);

        wallpaintPos = new Paint();
        // Translucent fills chosen per figure by isFigurePositive: green at alpha 40 for positive
        // figures, red at alpha 30 for negative ones.
        wallpaintPos.setColor(Color.argb(40, 139, 195, 74));
        wallpaintPos.setStyle(Paint.Style.FILL);

        wallpaintNeg = new Paint();
        wallpaintNeg.setColor(Color.argb(30, 244, 67, 54));
        wallpaintNeg.setStyle(Paint.Style.FILL);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AdView mAdView;
        // The ad view lives in the activity's layout, so it is looked up through getActivity()
        // instead of the fragment's own view.
        mAdView = (AdView) getActivity().findViewById(R.id.adViewKeyExtension);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // tinydb and comm are created here; the listeners set up later in setMenuVisibility use
        // both.
        tinydb = new TinyDB(getActivity());
        comm = (Communicator) getActivity();
        // A placeholder only, because setMenuVisibility replaces it with the activity's figure
        // object.
        saveAttuali = new FigureRilievo();
    }
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // All of the work runs each time this is called with true, so views are looked up again,
        // state is copied again, and the button and touch listeners are replaced.
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            ourView = (ImageView) getActivity().findViewById(R.id.imgDrawing);
            btnAddXY = (Button) getActivity().findViewById(R.id.btnAddXY);
            edSide1 = (EditText) getActivity().findViewById(R.id.edSide1);
            edSide2 = (EditText) getActivity().findViewById(R.id.edSide2);
            edSide3 = (EditText) getActivity().findViewById(R.id.edSide3);
            btnAddXY = (Button) getActivity().findViewById(R.id.btnAddXY);
            btnRemoveLatest = (Button) getActivity().findViewById(R.id.btnRemoveLatest);

            // Each value is read from the host activity, and the cast assumes the host is a
            // WorkActivity. Of these values, only the figure object is ever passed back, through
            // setFigureDaDisegnare.
            listaValori = ((WorkActivity)getActivity()).getlistaValori();
            listaValoriConvertiti = ((WorkActivity)getActivity()).getlistaValoriConvertiti();
            listaCoordinateFigure = ((WorkActivity)getActivity()).getlistaCoordinateFigure();
            listaCoordinateFigureConvertite = ((WorkActivity)getActivity()).getlistaCoordinateFigureConvertite();
            tipoLatiDaDisegnare = ((WorkActivity)getActivity()).gettipoLatiDaDisegnare();
            xmax = ((WorkActivity)getActivity()).getxmax();
            xmin = ((WorkActivity)getActivity()).getxmin();
            ymin = ((WorkActivity)getActivity()).getymin();
            ymax = ((WorkActivity)getActivity()).getymax();
            densita = ((WorkActivity)getActivity()).getdensita();
            densitaWidth = ((WorkActivity)getActivity()).getdensitaWidth();
            densitaHeight = ((WorkActivity)getActivity()).getdensitaHeight();
            bordoX = ((WorkActivity)getActivity()).getbordoX();
            bordoY = ((WorkActivity)getActivity()).getbordoY();
            xaggiunta = ((WorkActivity)getActivity()).getxaggiunta();
            yaggiunta = ((WorkActivity)getActivity()).getyaggiunta();
            k = ((WorkActivity)getActivity()).getk();
            x = ((WorkActivity)getActivity()).getx();
            y = ((WorkActivity)getActivity()).gety();
            xiniziale = ((WorkActivity)getActivity()).getxiniziale();
            yiniziale = ((WorkActivity)getActivity()).getyiniziale();
            x1 = ((WorkActivity)getActivity()).getx1();
            x2 = ((WorkActivity)getActivity()).getx2();
            y1 = ((WorkActivity)getActivity()).gety1();
            y2 = ((WorkActivity)getActivity()).gety2();
            positive = ((WorkActivity)getActivity()).getpositive();
            figureDaDisegnare = ((WorkActivity)getActivity()).getfigureDaDisegnare();
            // saveAttuali refers to the same object as figureDaDisegnare, so storing saveAttuali
            // stores the current figures.
            saveAttuali = figureDaDisegnare;

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
            // The local dispatch period is given in seconds, so hits are batched for up to 30
            // minutes.
            analytics.setLocalDispatchPeriod(1800);
            Tracker mTracker = analytics.newTracker("UA-XXXXXXXX-X");
            mTracker.setScreenName("Image~FrameKeyExtension");
            mTracker.setAppName("Surveyor Calculator");
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.enableAutoActivityTracking(true);
            mTracker.enableExceptionReporting(true);
            // With at least one figure, the lists are refreshed from the figure object and the
            // scale is recomputed before converting and drawing.
            if (figureDaDisegnare.getNumeroFigure() > 0) {
                tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
                listaValori =figureDaDisegnare.getListaValori();
                listaCoordinateFigure =figureDaDisegnare.getListaCoordinate();
                if (figureDaDisegnare.getNumeroFigure() > 0) {
                    calcolaDensita();
                }                convertiValori();
                draw(1200, 1200);
            }
            if (figureDaDisegnare != null) {

                listaCoordinateFigure = figureDaDisegnare.getListaCoordinate();
                // This button only redraws with the current state and shows a toast; shapes are
                // actually added by tapping the image.
                btnAddXY.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        draw(1200,1200);

                        Toast t = Toast.makeText(getActivity(), "this is my Toast message!!! =)", Toast.LENGTH_LONG);
                        t.show();

                    }
                });
                btnRemoveLatest.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // When no figures are left, calcolaDensita is skipped and the previous
                        // bounds and scale are kept for the redraw.
                        if(figureDaDisegnare.getNumeroFigure() > 0){
                            figureDaDisegnare.removeLatestFigure();

                            if (figureDaDisegnare.getNumeroFigure() > 0) {
                                calcolaDensita();
                            }
                                convertiValori();
                                draw(1200, 1200);
                            saveAttuali = figureDaDisegnare;
                            ((WorkActivity)getActivity()).setFigureDaDisegnare(figureDaDisegnare);
                            // The change is both handed back to the activity and stored, so other
                            // screens and a later restore see the removal. The title then shows
                            // the total area to three decimals, for example 12.3456 becomes "TOT:
                            // 12.346".
                            tinydb.putObject("saveAttuali", saveAttuali);
                            DecimalFormat decArea = new DecimalFormat("0.000");
                            AppCompatActivity ac = (AppCompatActivity) getActivity();ActionBar ab = ac.getSupportActionBar();
                            ab.setTitle("TOT: " + decArea.format(figureDaDisegnare.getAreaTot()));
                        }
                        else{
                            Toast t = Toast.makeText(getActivity(), "There's no triangle to remove", Toast.LENGTH_LONG);
                            t.show();
                        }}
                });


                // The first redraw on each show runs even when there are no figures; draw then
                // paints an empty bitmap.
                listaValori = figureDaDisegnare.getListaValori();
                listaCoordinateFigure = figureDaDisegnare.getListaCoordinate();
                convertiValori();
                draw(1200, 1200);


                final GestureDetector gesture = new GestureDetector(getActivity(),
                        new GestureDetector.SimpleOnGestureListener() {
                            // Returning true from onDown lets the detector go on to receive the
                            // rest of the gesture, which it needs to report scrolls and taps.
                            @Override
                            public boolean onDown(MotionEvent e) {
                                return true;
                            }

                            @Override
                            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                                   float velocityX, float velocityY) {
                                return super.onFling(e1, e2, velocityX, velocityY);
                            }

                            @Override
                            public boolean onDoubleTap(MotionEvent e) {
                                // A double tap resets pan and zoom: the offsets go to 0, k goes to
                                // 1, and densita returns to the fit scale computed by
                                // calcolaDensita.
                                xaggiunta=0;
                                yaggiunta=0;
                                k=1;
                                densita = Math.min(densitaWidth,densitaHeight)*k;
                                convertiValori();
                                draw(1200, 1200);
                                return super.onDoubleTap(e);
                            }
                            @Override
                            public boolean onScroll(MotionEvent e1, MotionEvent e2, float
                                    velocityX, float velocityY) {
                                // The parameters named velocityX and velocityY carry the scroll
                                // distance in view pixels since the last event. That distance is
                                // scaled to bitmap pixels, so in a 600 px wide view a 10 px drag
                                // left gives distanceX = 10 and lowers xaggiunta by 20. The
                                // drawing then moves 20 bitmap pixels, which is 10 screen pixels.
                                xaggiunta=xaggiunta-velocityX*1200/ourView.getMeasuredWidth();
                                // distanceY is positive when the finger moves up, and draw
                                // subtracts yaggiunta from y, so the drawing follows the finger
                                // upward.
                                yaggiunta =yaggiunta +velocityY*1200/ourView.getMeasuredHeight();
                                draw(1200, 1200);
                                return super.onScroll(e1, e2, velocityX, velocityY);
                            }
                            // Confirmed taps only, so the first tap of a double tap adds nothing.
                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e){
                                // The tap position is in view pixels; it goes to the add…XY
                                // methods together with the current bounds, scale, borders, pan
                                // and the view itself.
                                double xDaAggiungere = e.getX();
                                double yDaAggiungere = e.getY();

                                // Both of the first two sides are required for either shape. When
                                // they are filled, the title is refreshed even if nothing was
                                // added.
                                if(!isEmpty(edSide1) && !isEmpty(edSide2)) {
                                    if (((WorkActivity)getActivity()).getFiguraAttuale().equals("Triangle") )
                                    {
                                        // Each side must be strictly shorter than the sum of the
                                        // other two. For example, 3, 4, 5 passes, but 1, 2, 3
                                        // fails because 3 < 3 is false, and that leads to the "No
                                        // triangle exists" toast.
                                        if(!isEmpty(edSide3) &&
                                                Double.valueOf(edSide1.getText().toString()) < Double.valueOf(edSide2.getText().toString()) +Double.valueOf(edSide3.getText().toString()) &&
                                                        Double.valueOf(edSide2.getText().toString()) < Double.valueOf(edSide3.getText().toString()) +Double.valueOf(edSide1.getText().toString()) &&
                                                        Double.valueOf(edSide3.getText().toString()) < Double.valueOf(edSide2.getText().toString()) +Double.valueOf(edSide1.getText().toString())){

                                            // A new shape is placed relative to the existing
                                            // drawing, so at least one figure must already exist.
                                            if(figureDaDisegnare.getNumeroFigure() > 0) {
                                                figureDaDisegnare.addTriangleXY(xDaAggiungere, yDaAggiungere, Double.valueOf(edSide1.getText().toString()), Double.valueOf(edSide2.getText().toString()), Double.valueOf(edSide3.getText().toString()), positive, xmin, ymin, densita, bordoX, bordoY, ourView, xaggiunta, yaggiunta);
                                                // When the activity's flag is set, an extra triangle
                                                // built from the activity's three stored sides is
                                                // added against the figure just created, at index
                                                // getNumeroFigure() - 1.
                                                if(((WorkActivity)getActivity()).getAddTrap()) {
                                                    figureDaDisegnare.addTriangle(((WorkActivity)getActivity()).getSd1Trap(), ((WorkActivity)getActivity()).getSd2Trap(), ((WorkActivity)getActivity()).getSd3Trap(),
                                                            false, figureDaDisegnare.getNumeroFigure() - 1, 2,positive);
                                                }
                                                // The new vertices can widen the bounding box, so
                                                // the scale is recomputed before converting and
                                                // drawing.
                                                calcolaDensita();
                                                convertiValori();
                                                draw(1200, 1200);
                                                saveAttuali = figureDaDisegnare;
                                            }
                                            else {
                                                Toast t = Toast.makeText(getActivity(), "You need at least a figure to do this", Toast.LENGTH_LONG);
                                                t.show();
                                            }

                                        }
                                        else if (isEmpty(edSide3)) {
                                            Toast t = Toast.makeText(getActivity(), "Please complete the textfields", Toast.LENGTH_LONG);
                                            t.show();
                                        } else {
                                            Toast t = Toast.makeText(getActivity(), "No triangle exists with these sides", Toast.LENGTH_LONG);
                                            t.show();
                                        }
                                    }
                                    else if (((WorkActivity)getActivity()).getFiguraAttuale().equals("Rectangle") ) {
                                        if(figureDaDisegnare.getNumeroFigure() > 0) {

                                            figureDaDisegnare.addRectangleXY(xDaAggiungere, yDaAggiungere, Double.valueOf(edSide1.getText().toString()), Double.valueOf(edSide2.getText().toString()), positive, xmin, ymin, densita, bordoX, bordoY, ourView, xaggiunta, yaggiunta);
                                            if(((WorkActivity)getActivity()).getAddTrap()) {
                                                figureDaDisegnare.addTriangle(((WorkActivity)getActivity()).getSd1Trap(), ((WorkActivity)getActivity()).getSd2Trap(), ((WorkActivity)getActivity()).getSd3Trap(),
                                                        false, figureDaDisegnare.getNumeroFigure() - 1, 2,positive);
                                            }
                                            calcolaDensita();
                                            convertiValori();
                                            draw(1200, 1200);
                                            saveAttuali = figureDaDisegnare;

                                        }
                                        else {
                                            Toast t = Toast.makeText(getActivity(), "You need at least a figure to do this", Toast.LENGTH_LONG);
                                            t.show();
                                        }
                                    }
                                    DecimalFormat decArea = new DecimalFormat("0.000");
                                    AppCompatActivity ac = (AppCompatActivity) getActivity();ActionBar ab = ac.getSupportActionBar();
                                    ab.setTitle("TOT: " + decArea.format(figureDaDisegnare.getAreaTot()));
                                }
                                else{
                                    Toast t = Toast.makeText(getActivity(), "Please complete the textfields", Toast.LENGTH_LONG);
                                    t.show();
                                }
                                // Runs on every confirmed tap, including taps rejected by the
                                // checks above, so the stored figures always match the activity's.
                                tinydb.putObject("saveAttuali", saveAttuali);
                                ((WorkActivity)getActivity()).setFigureDaDisegnare(figureDaDisegnare);
                                return super.onSingleTapConfirmed(e);
                            }
                        });

                    // Every touch event goes to both detectors so that pinch zoom and pan or taps
                    // work at the same time; returning true keeps the event stream coming to this
                    // listener.
                    SGD = new ScaleGestureDetector(getActivity(), new ScaleListener());
                    ourView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            SGD.onTouchEvent(event);
                            gesture.onTouchEvent(event);
                            return true;
                        }
                    });
                // Marks that event handling has been set up, both in storage and on the host
                // through the Communicator.
                tinydb.putBoolean("inizializzaEventi", true);
                comm.setPrimoAvvio(false);
            }
        }
    }

    /**
     * Angle from atan(dx/dy), measured from the +y axis toward +x. For example, (0,0) to (1,1)
     * gives π/4. When y1 > y2, π is subtracted, so (0,0) to (1,-1) gives -π/4 - π = -5π/4, and
     * results in that case fall between -3π/2 and -π/2. With equal y values, the result is π/2
     * eastward, 3π/2 westward, and 0 for the same point.
     */
    public double calcAzimuth(double x1, double x2, double y1, double y2){
        double azimuth=Math.atan((x2-x1)/(y2-y1));
        if(y1>y2)
            azimuth-=Math.PI;
        else if(y1 == y2) {
            if (x2 > x1)
                azimuth = Math.PI / 2;
            else if (x2 == x1)
                azimuth = 0;
            else
                azimuth = Math.PI*1.5;
        }
        return azimuth;
    }

    public void calcolaDensita(){

        // The lists are reloaded from the figure object first, so the bounds reflect its latest
        // vertices.
        tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
        listaValori =figureDaDisegnare.getListaValori();
        listaCoordinateFigure =figureDaDisegnare.getListaCoordinate();
        // A single vertex gives densita 0, so convertiValori puts every point at (bordoX, 1200 -
        // bordoY). The bounds are then left unchanged.
        if(listaValori.size() == 1){
            densita = 0;
        }
        else{
            // The min and max values are seeded from the first two vertices, so this branch needs
            // at least two entries; the loop then widens them over all vertices.
            if(listaValori.get(0).get(0) > listaValori.get(1).get(0)) {
                xmax = listaValori.get(0).get(0);
                xmin = listaValori.get(1).get(0);
            }
            else {
                xmax = listaValori.get(1).get(0);
                xmin = listaValori.get(0).get(0);
            }
            if(listaValori.get(0).get(1) > listaValori.get(1).get(1)) {
                ymax = listaValori.get(0).get(1);
                ymin = listaValori.get(1).get(1);
            }
            else {
                ymax = listaValori.get(1).get(1);
                ymin = listaValori.get(0).get(1);
            }
            for (int i = 0; i < listaValori.size(); i++) {
                if (xmax < listaValori.get(i).get(0))
                    xmax = listaValori.get(i).get(0);
                else if (xmin > listaValori.get(i).get(0))
                    xmin = listaValori.get(i).get(0);
                if (ymax < listaValori.get(i).get(1))
                    ymax = listaValori.get(i).get(1);
                else if (ymin > listaValori.get(i).get(1))
                    ymin = listaValori.get(i).get(1);
            }
            // Pixels per unit that fit the span inside 1200 minus a border on each side. For
            // example, bordoX = 100 with x from 0 to 50 gives 1000 / 50 = 20, and bordoY = 100
            // with y from 0 to 20 gives 50. The smaller value, 20, is used so that both axes fit,
            // and it is then multiplied by the zoom k. A zero span divides to Infinity in double
            // arithmetic, so Math.min takes the other axis.
            densitaWidth = ((1200-bordoX*2)/Math.abs(xmax-xmin));
            densitaHeight = ((1200-bordoY*2)/Math.abs(ymax-ymin));
            densita = Math.min(densitaWidth,densitaHeight)*k;
        }
    }

    /**
     * Maps world to bitmap pixels as px = (x - xmin)·densita + bordoX and py = 1200 - ((y -
     * ymin)·densita + bordoY); the flip puts larger y higher on screen. For example, with densita
     * 20, xmin 0, ymin 0 and borders of 100, x = 50 maps to 1100, y = 0 maps to 1100, and y = 10
     * maps to 900. The pan is not applied here; draw adds it.
     */
    private void convertiValori(){
        listaValoriConvertiti = new ArrayList<>();
        listaCoordinateFigureConvertite = new ArrayList<>();

        for(int i = 0; i < listaValori.size(); i++){
            List<Float> listaValoriConvertitiTemp = new ArrayList<>();
            listaValoriConvertitiTemp.add((float)(listaValori.get(i).get(0)*densita-xmin*densita+bordoX));
            listaValoriConvertitiTemp.add((float)(1200-(listaValori.get(i).get(1)*densita-ymin*densita+bordoY)));

            listaValoriConvertiti.add(listaValoriConvertitiTemp);
        }

        // The nested structure of listaCoordinateFigure is kept, so draw can use the same figure
        // and vertex indexes on both versions.
        for(int i = 0; i < listaCoordinateFigure.size(); i++) {
            List<List<Float>> listaCoordinateFigureConvertiteTemp = new ArrayList<>();
            for(int j = 0; j < listaCoordinateFigure.get(i).size(); j++){
                List<Float> listaCoordinateFigureConvertiteTemp2 = new ArrayList<>();
                listaCoordinateFigureConvertiteTemp2.add((float)(listaCoordinateFigure.get(i).get(j).get(0)*densita-xmin*densita+bordoX));
                listaCoordinateFigureConvertiteTemp2.add((float)(1200-(listaCoordinateFigure.get(i).get(j).get(1)*densita-ymin*densita+bordoY)));
                listaCoordinateFigureConvertiteTemp.add(listaCoordinateFigureConvertiteTemp2);
            }
            listaCoordinateFigureConvertite.add(listaCoordinateFigureConvertiteTemp);
        }
    }

    /**
     * alt is the height and larg is the width; every caller passes 1200, which matches the fixed
     * 1200 used by convertiValori and calcolaDensita.
     */
    public void draw(int alt, int larg) {
        Bitmap blankBitmap;
        Canvas canvas;
        blankBitmap = Bitmap.createBitmap(larg, alt, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(blankBitmap);
        // The bitmap goes to the view before painting, and everything drawn on the canvas
        // afterward lands in that same bitmap.
        ourView.setImageBitmap(blankBitmap);
        Path wallpath = new Path();
        // latiPassati counts sides within the current figure and resets at its last side, while
        // step runs across all figures as the index into listaValoriConvertiti and
        // tipoLatiDaDisegnare.
        int latiPassati = 0;
        int step = 0;
        for (int i = 0; i < listaCoordinateFigure.size(); i++) {
            int latiFigura = figureDaDisegnare.getLatiFigura(i);
            listaCoordinateFigureConvertiteTemp = listaCoordinateFigureConvertite.get(i);
            // The fill path is rebuilt per figure from the converted coordinates plus pan, and it
            // is closed by a line back to the first vertex after the last one.
            wallpath.reset();
            xiniziale = listaCoordinateFigureConvertiteTemp.get(0).get(0)+xaggiunta;
            yiniziale = listaCoordinateFigureConvertiteTemp.get(0).get(1)-yaggiunta;
            wallpath.moveTo((float)xiniziale, (float)yiniziale);
            for (int j = 0; j < listaCoordinateFigure.get(i).size(); j++) {
                // Vertex 0 was already used by moveTo, but this pass still draws its edge below.
                if (j == 0)
                {}
                else if (j != listaCoordinateFigure.get(i).size() - 1) {
                    x = listaCoordinateFigureConvertiteTemp.get(j).get(0)+xaggiunta;
                    y = listaCoordinateFigureConvertiteTemp.get(j).get(1)-yaggiunta;
                    wallpath.lineTo((float)x ,(float)y);
                } else {
                    x = listaCoordinateFigureConvertiteTemp.get(j).get(0)+xaggiunta;
                    y = listaCoordinateFigureConvertiteTemp.get(j).get(1)-yaggiunta;
                    wallpath.lineTo((float)x ,(float)y);
                    wallpath.lineTo((float)xiniziale ,(float)yiniziale);
                }
                latiPassati++;
                x1 = listaValoriConvertiti.get(step).get(0);
                y1 = listaValoriConvertiti.get(step).get(1);
                // A figure's last side wraps back to its first vertex at step - latiFigura + 1.
                // For two triangles, the edges are 0-1, 1-2, 2-0 and then 3-4, 4-5, 5-3. This
                // relies on each figure's vertex count equalling getLatiFigura(i) and on
                // listaValori listing the vertices in the same order.
                if (latiPassati != latiFigura) {
                    x2 = listaValoriConvertiti.get(step+1).get(0);
                    y2 = listaValoriConvertiti.get(step+1).get(1);
                } else {
                    x2 = listaValoriConvertiti.get(step-latiFigura+1).get(0);
                    y2 = listaValoriConvertiti.get(step-latiFigura+1).get(1);
                    latiPassati = 0;
                }
                if ("Continuos".equals(tipoLatiDaDisegnare.get(step))) {
                    canvas.drawLine((float)(x1+xaggiunta), (float)(y1-yaggiunta), (float)(x2+xaggiunta), (float)(y2-yaggiunta), paint);
                } else if ("Dashed".equals(tipoLatiDaDisegnare.get(step)))
                {
                    // A solid white line goes first, then the black dashed line over it, so the
                    // gaps read as white.
                    canvas.drawLine((float)(x1+xaggiunta), (float)(y1-yaggiunta), (float)(x2+xaggiunta), (float)(y2-yaggiunta), paintPreDashed);
                    canvas.drawLine((float)(x1+xaggiunta), (float)(y1-yaggiunta), (float)(x2+xaggiunta), (float)(y2-yaggiunta), paintDashed);
                }
                step++;
            }

            // The fill is painted after the edges, so its translucent color tints the edge lines
            // too.
            if(figureDaDisegnare.isFigurePositive(i))
                canvas.drawPath(wallpath, wallpaintPos);
            else
                canvas.drawPath(wallpath, wallpaintNeg);
        }
    }

    /**
     * Pinch zoom changes k and the vertical pan, then reconverts and redraws without recomputing
     * the bounds.
     */
    private class ScaleListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector mScaleDetector) {
            // Returning true accepts the gesture, so onScale calls follow.
            return true;
        }
        @Override
        public void onScaleEnd(ScaleGestureDetector SGD) {
        }
        @Override
        public boolean onScale(ScaleGestureDetector SGD) {
            // The zoom compounds across events; for example, k = 1 and factor 1.5 give k = 1.5,
            // and a fit scale of 20 then becomes densita 30.
            k= k*Math.pow(SGD.getScaleFactor(), 1);
            densita = Math.min(densitaWidth,densitaHeight)*k;
            // theta is the angle given by calcAzimuth for the focus point (called with x1 =
            // focusX, x2 = 0, y1 = focusY, y2 = 0), and l is the focus point's distance from the
            // origin in bitmap pixels.
            double theta=  calcAzimuth(SGD.getFocusX(), 0, SGD.getFocusY(), 0);
            double l =  Math.sqrt(Math.pow(SGD.getFocusX() * 1200 / ourView.getMeasuredWidth(), 2) + Math.pow(SGD.getFocusY() * 1200 / ourView.getMeasuredHeight(), 2));
            // Whichever branch runs, yaggiunta moves by (factor·l - l)·cos(theta). For example, in
            // a 600×600 view with focus (300, 400), the point scales to (600, 800) and l = 1000.
            // theta is atan(0.75) - π, so cos(theta) ≈ -0.8, and factor 1.1 lowers yaggiunta by
            // 80. xaggiunta is left unchanged.
            if(SGD.getScaleFactor() >= 1 ){
                if(Math.sin(theta)*l < SGD.getFocusX() * 1200 / ourView.getMeasuredWidth())
                    yaggiunta += (float) ((Math.pow(SGD.getScaleFactor(), 1) *l - l) * Math.cos(theta));
                else
                    yaggiunta += (float) ((Math.pow(SGD.getScaleFactor(), 1) *l - l) * Math.cos(theta));
            }
            else{
                if(Math.sin(theta)*l < SGD.getFocusX() * 1200 / ourView.getMeasuredWidth())
                    yaggiunta += (float) ((Math.pow(SGD.getScaleFactor(), 1) *l - l) * Math.cos(theta));
                else
                    yaggiunta += (float) ((Math.pow(SGD.getScaleFactor(), 1) *l - l) * Math.cos(theta));
            }
            convertiValori();
            draw(1200, 1200);
            return true;
        }
    }

    /**
     * Callers check this before parsing the side fields with Double.valueOf.
     */
    private boolean isEmpty(EditText etText) {
        // Text made only of whitespace, or only the point, counts as empty.
        return etText.getText().toString().trim().replace(".", "").length() <= 0;
    }
}
