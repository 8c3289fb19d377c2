package almeza.surveyorcalculator;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentKeyboard extends Fragment{
    ImageView ourView; //imageview dove verrà disegnata la figura
    Bitmap blankBitmap; //immagine utilizzata per il disegno delle figure
    Canvas canvas; //area su cui viene effettuato il disegno (vedi "draw")
    Paint paint; //penna utilizzata per disegnare i lati nel canvas
    Paint paintpreview;
    Paint wallpaintPos;
    Paint wallpaintNeg;
    Paint wallpaintInvisible;
    Paint selezione;
    Paint paintDashed;
    Paint paintPreDashed;
    Path wallpath;

    TinyDB tinydb; //oggetto usato per salvare variabili nel device

    FigureRilievo figureDaDisegnare; //oggetto contentente le figure presenti nel canvas
    FigureRilievo saveAttuali;

    EditText edSide1; //EditText dove inserire la lunghezza del lato 'a' relativo ad un triangolo/rettangolo
    EditText edSide2; //EditText dove inserire la lunghezza del lato 'b' relativo ad un triangolo/rettangolo
    EditText edSide3; //EditText dove inserire la lunghezza del lato 'c' relativo ad un triangolo
    EditText edDistance; //edit text che utilizzo nella finestra di dialogo per indicare la distanza dal punto di aggancio della nuova figura

    CheckBox checkBox; //checkbox utilizzata nella finestra di dialogo per scegliere come posizionare la figura rispetto al punto di aggancio
    CheckBox checkBox2; //checkbox alternativa a 'checkBox' nella finestra di dialogo

    Button btnOK; //pulsante 'OK'. Viene utilizzato per aggiungere la figura
    Button btnExt;
    Button btnPosOrNeg;
    Button btnPunto; //pulsante '.'. Viene utilizzato per inserire un punto nell'editext
    Button btn1; //pulsante '1'. Viene utilizzato per inserire un 1 nell'editext
    Button btn2; //pulsante '2'. Viene utilizzato per inserire un 2 nell'editext
    Button btn3; //pulsante '3'. Viene utilizzato per inserire un 3 nell'editext
    Button btn4; //pulsante '4'. Viene utilizzato per inserire un 4 nell'editext
    Button btn5; //pulsante '5'. Viene utilizzato per inserire un 5 nell'editext
    Button btn6; //pulsante '6'. Viene utilizzato per inserire un 6 nell'editext
    Button btn7; //pulsante '7'. Viene utilizzato per inserire un 7 nell'editext
    Button btn8; //pulsante '8'. Viene utilizzato per inserire un 8 nell'editext
    Button btn9; //pulsante '9'. Viene utilizzato per inserire un 9 nell'editext
    Button btn0; //pulsante '0'. Viene utilizzato per inserire un 0 nell'editext
    Button btnDel; //pulsante '<<'. Viene utilizzato per eliminare un carattere dall'editext
    Button btnFigure;


    ScaleGestureDetector scaleGDetector;

    Dialog dialogAddSide; //finestra di dialogo attraverso la quale vengono aggiunte le figure
    Dialog dialogSelectFigure;

    List<List<Float>> listaCoordinateFigureConvertiteTemp; /*lista utilizzata all'interno del metodo 'draw()' per
                                                             memorizzare la lista figura in cui si trova il
                                                             for corrente*/

    List<String> tipoLatiDaDisegnare; /*variabile attraverso la quale vengono definiti i tipi di lato
                                                della figura. ES tipoLatiDaDisegnare.get(2) è il tipo
                                                di lato che verrà dato al lato tra il punto 2 ed il punto 3*/

    List<Double> coordinateLato;

    List<Integer> indiciLato;

    List<Float> listaXpreview;
    List<Float> listaYpreview;

    List<Float> listaXpreviewTemp;
    List<Float> listaYpreviewTemp;


    /**
     * This is the zoom multiplier applied to densita. It starts at 1, grows with a pinch-out and
     * is reset by a double tap.
     */
    double k; //variabile utilizzata per gestire lo zoom;

    /**
     * These are pixels per metre, with densita = min(width, height density) * k.
     */
    double densita; //densità
    double densitaWidth; //densita utilizzata per la larghezza
    double densitaHeight; //densita utilizzata per l'altezza
    double densitaPreview;

    float x,y;
    float x1, x2, y1, y2, xiniziale, yiniziale, xaggiunta, yaggiunta; //x1 e y1 sono le coordinate iniziali del segmento, x2 e y2 sono le coordinate finali del segmento

    float focusX;
    float focusY;

    int bordoX; //bordo laterale
    int bordoY; //bordo verticale
    /**
     * This counter is shared by all three fields.
     */
    int i; //contatore dei caratteri inseriti nell'edittext
    /**
     * index1 and index2 are the figure and start vertex of the selected side. They are set
     * together from indiciLato on each tap.
     */
    int index1;
    int index2;
    int indexold1;
    int indexold2;
    int latiFigura; /*indica il numero di lati della figura attuale dentro al canvas (attraverso il metodo
                    getLatiFigura() della classe FigureRilievo)*/
    int latiPassati; /*variabile di supporto utilizzata per indicare il numero di lati di una stessa figura che
                     sono stati disegnati all'interno del for*/
    int step; /*variabile di supporto utilizzata per navigare nelle liste la quale indica in che punto del
                ciclo for mi trovo*/

    double distance; //distanza dal punto di aggancio
    double latoAggancio; //indica la lunghezza del lato di aggancio

    double latoUno;
    double latoDue;
    double latoTre;


    double xmax; /*Coordinata più a destra della figura (coordinate calcolate in metri). Utile perchè mi farà
                 capire l'ingombro in cui si inserisce la figura e quindi capire dove parte
                 l'asse X*/
    double xmin; /*Coordinata più a sinistra della figura (coordinate calcolate in metri). Utile perchè mi farà
                 capire l'ingombro in cui si inserisce la figura e quindi capire dove parte
                 l'asse X*/
    double ymax; /*Coordinata più in alto della figura (coordinate calcolate in metri). Utile perchè mi farà
                 capire l'ingombro in cui si inserisce la figura e quindi capire dove parte
                 l'asse Y*/
    double ymin; /*Coordinata più in basso della figura (coordinate calcolate in metri). Utile perchè mi farà
                 capire l'ingombro in cui si inserisce la figura e quindi capire dove parte
                 l'asse Y*/

    boolean primoAvvio = true;
    /**
     * This is sent to every add call and switched by btnExt. It is always false while no figure
     * exists.
     */
    boolean orario;  //booleano che indica se si sto all'interno o all'esterno della figura
    boolean primoDisegno;
    boolean positive;


    /**
     * Entries are [x, y] in metres, flat across all figures, in the same order as
     * listaValoriConvertiti.
     */
    List<List<Double>> listaValori = new ArrayList<List<Double>>(); //vertici della figura in scala metrica

    List<List<Float>> listaValoriConvertiti; //vertici della figura in scala pixel

    List<List<List<Double>>> listaCoordinateFigure; /*vertici di ciascuna figura in scala metrica.
                                                    è la rispettiva nella classe FigureRilievo della variabile "listaCoordinate"*/

    List<List<List<Float>>> listaCoordinateFigureConvertite; //vertici di ciascuna figura in scala pixel

    View view;

    protected FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater
                 .inflate(R.layout.fragment_keyboard, container, false);

        // index2 of -1 means no side is selected. Every highlight step checks it before indexing.
        indexold1 = -1;
        index2 = -1;
        positive = true;
        primoDisegno = true;
        // k = 1 means no zoom, so densita equals the smaller fitted density.
        k = 1;
        focusX = 1;
        focusY = 1;
        xaggiunta = 0;
        yaggiunta = 0;
        // These are margins in bitmap pixels. The usable area is 1200 - 2*35 = 1130 px wide and
        // 1200 - 2*60 = 1080 px high.
        bordoX = 35;
        bordoY = 60;


        //preparazione della penna con la quale scrivere sul canvas----------------------------------------------
        paint = new Paint();
        paint.setColor(Color.argb(255, 0, 0, 0)); //nero
        paint.setTextSize(24);
        paint.setStrokeWidth(3);

        paintDashed = new Paint();
        paintDashed.setColor(Color.argb(255, 0, 0, 0)); //nero
        // The pattern is 10 px of dash and 10 px of gap, repeated, starting with a dash.
        paintDashed.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10},0));
        paintDashed.setTextSize(24);
        paintDashed.setStrokeWidth(3);

        paintPreDashed = new Paint();
        // White has to match the background the dashed sides are drawn over, since it covers what
        // lies under the gaps.
        paintPreDashed.setColor(Color.argb(255, 255, 255, 255)); //bianco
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
        paintpreview.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10},0));


        wallpaintPos = new Paint();
        // The low alpha values, 40 and 30 of 255, keep the fills translucent, so sides and labels
        // drawn before them stay readable.
        wallpaintPos.setColor(Color.argb(40, 139, 195, 74));
        wallpaintPos.setStyle(Paint.Style.FILL);

        wallpaintNeg = new Paint();
        wallpaintNeg.setColor(Color.argb(30, 244, 67, 54));
        wallpaintNeg.setStyle(Paint.Style.FILL);

        wallpaintInvisible = new Paint();
        // The grey used for figures whose area is hidden is translucent too, with alpha 158.
        wallpaintInvisible.setColor(Color.argb(158, 158, 158, 125));
        wallpaintInvisible.setStyle(Paint.Style.FILL);
        //-----------------------------------------------------------------------------------------------------

        tipoLatiDaDisegnare = new ArrayList<String>();
        coordinateLato = new ArrayList<Double>();

        // These start empty and are replaced by the TinyDB copy once the fragment becomes active.
        saveAttuali = new FigureRilievo();
        figureDaDisegnare = new FigureRilievo();

        //analytics--------------------------------------------------------------------------------------------------
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        // The period is in seconds: stored hits are sent every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        // This tracker is kept only in this local variable. The settings below apply to it alone.
        Tracker mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        mTracker.setScreenName("Image~FrameKeyboard");
        mTracker.setAppName("Surveyor Calculator");
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.enableAutoActivityTracking(true);
        mTracker.enableExceptionReporting(true);
        //-----------------------------------------------------------------------------------------------------



        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fields set up in inizializzaComponenti and onActivityCreated exist only once the
        // fragment has resumed, so before that the hint is ignored.
        if (isVisibleToUser && isResumed())
        {
            //svuoto i campi di testo
            edSide1.setText("");
            edSide2.setText("");
            edSide3.setText("");

            tinydb = new TinyDB(getActivity());
            tinydb.putBoolean("inizializzaEventi", false);
            orario = false;
            btnExt.setText("ext");

            // Any figures in memory are dropped here and then reloaded from TinyDB below. What is
            // saved there wins.
            figureDaDisegnare = new FigureRilievo(); //cancello tutte le figure che erano presenti
            inizializzaComponenti();

            // setOnClickListener replaces the listener inizializzaComponenti set just above. Both
            // run the same checks.
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*se sono già presenti figure e tutti i campi sono compilati
                     * ma non è stato selezionato alcun lato*/
                    if (indiciLato == null && isEmpty(edSide1) == false && isEmpty(edSide2) == false && (isEmpty(edSide3) == false || ((WorkActivity) getActivity()).getFiguraAttuale() != "Triangle") && figureDaDisegnare.getNumeroFigure() != 0) {
                        Toast.makeText(getActivity(), "Please tap a side", Toast.LENGTH_LONG).show();
                    } else {
                        if (((WorkActivity) getActivity()).getFiguraAttuale() == "Triangle") {
                            aggiungiTriangolo();
                        } else if (((WorkActivity) getActivity()).getFiguraAttuale() == "Rectangle") {
                            aggiungiRettangolo();
                        }
                    }
                }
            });

            //richiamo la Lista attualmente in memoria in modo da continuare a disegnare eccetera
            Object temp = tinydb.getObject("saveAttuali", FigureRilievo.class);

            // Each reload rebuilds densita, the bounds and the pixel lists before draw, in the
            // order draw needs.
            if (temp != null && temp != "") {
                saveAttuali = (FigureRilievo) temp;
                // From here, saveAttuali and figureDaDisegnare are the same object.
                figureDaDisegnare = saveAttuali;
                if (figureDaDisegnare.getNumeroFigure() > 0) {
                    tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
                    listaValori = figureDaDisegnare.getListaValori();
                    listaCoordinateFigure = figureDaDisegnare.getListaCoordinate();
                    if (figureDaDisegnare.getNumeroFigure() > 0) {
                        calcolaDensita();
                    }
                    convertiValori();
                    // 1200 x 1200 matches the 1200 px constant used in every coordinate
                    // conversion.
                    draw(1200, 1200);
                }
            }

            // Saved data with no centroid-visibility entries gets one true entry per figure. The
            // result is saved again and handed to the activity.
            if (figureDaDisegnare.getListaBaricentroVisible().size() < 1) {
                for (int j = 0; j < figureDaDisegnare.getNumeroFigure(); j++) {
                    figureDaDisegnare.addBaricentroVisible(true);
                }
                saveAttuali = figureDaDisegnare;
                tinydb.putObject("saveAttuali", saveAttuali);
                ((WorkActivity) getActivity()).setFigureDaDisegnare(figureDaDisegnare);
            }

            // The touch handling is installed again, replacing the earlier listener on ourView.
            inizializzaEventi();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // ourView must be found before inizializzaEventi, which puts the touch listener on it.
        ourView = (ImageView) getActivity().findViewById(R.id.imgDrawing); //ourView, variabile di tipo ImageView, mi permette di creare un disegno sull'ImageView


        inizializzaEventi();

        tinydb = new TinyDB(getActivity());

        tinydb.putBoolean("inizializzaEventi", false);

        orario = false;
        // The listeners read this field when they fire, not when they are created, so this and
        // later reassignments are seen by them.
        figureDaDisegnare = new FigureRilievo(); //cancello tutte le figure che erano presenti
        inizializzaComponenti();

        //richiamo la Lista attualmente in memoria in modo da continuare a disegnare eccetera
        Object temp = tinydb.getObject("saveAttuali", FigureRilievo.class);
        if (temp != null && temp != "") {
            // The same rebuild order as in setUserVisibleHint applies: bounds and density, then
            // conversion, then draw.
            saveAttuali = (FigureRilievo) temp;
            figureDaDisegnare = saveAttuali;
            if (figureDaDisegnare.getNumeroFigure() > 0) {
                tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
                listaValori = figureDaDisegnare.getListaValori();
                listaCoordinateFigure = figureDaDisegnare.getListaCoordinate();
                if (figureDaDisegnare.getNumeroFigure() > 0) {
                    calcolaDensita();
                }
                convertiValori();
                draw(1200, 1200);
            }
        }

        // The same backfill as in setUserVisibleHint applies: one visible-centroid entry per
        // figure when none are stored.
        if (figureDaDisegnare.getListaBaricentroVisible().size() < 1) {
            for (int j = 0; j < figureDaDisegnare.getNumeroFigure(); j++) {
                figureDaDisegnare.addBaricentroVisible(true);
            }
            saveAttuali = figureDaDisegnare;
            tinydb.putObject("saveAttuali", saveAttuali);
            ((WorkActivity) getActivity()).setFigureDaDisegnare(figureDaDisegnare);
        }

        ((WorkActivity) getActivity()).setFragmentValues(listaValori, listaValoriConvertiti, listaCoordinateFigure,
                listaCoordinateFigureConvertite, tipoLatiDaDisegnare, xmax, xmin, ymin, ymax,
                densita, densitaWidth, densitaHeight, bordoX, bordoY, xaggiunta, yaggiunta, k, x, y, xiniziale, yiniziale,
                x1, x2, y1, y2, figureDaDisegnare, positive);
    }

    @Override
    public void onResume(){

        super.onResume();

        // The total area is shown with three decimals, e.g. 12.5 becomes "TOT: 12.500". The
        // separator follows the default locale.
        DecimalFormat decArea = new DecimalFormat("0.000");
        final android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle("TOT: " + decArea.format(figureDaDisegnare.getAreaTot()));

        // The keypad mirrors the figure type stored in the activity: three fields for a triangle,
        // b and h for a rectangle.
        if (((WorkActivity) getActivity()).getFiguraAttuale().equals("Triangle")) {
            btnFigure.setText("Tri.");
            edSide3.setVisibility(View.VISIBLE);
            edSide2.setHint("Side 2");
            edSide1.setHint("Side 1");
        } else if (((WorkActivity) getActivity()).getFiguraAttuale().equals("Rectangle")){
            btnFigure.setText("Rec.");
            edSide3.setVisibility(View.GONE);
            edSide2.setHint("h");
            edSide1.setHint("b");
        }

    }

    // istanzio i componenti dell'interfaccia grafica
    public void inizializzaComponenti(){

        //Istanzio tutti gli edittext e imposto il input_type a 'none' di modo che non appaia la tastiera di sistema quando entro all'interno dell'editext
        edSide1 = (EditText) getActivity().findViewById(R.id.edSide1);
        edSide2 = (EditText) getActivity().findViewById(R.id.edSide2);
        edSide3 = (EditText) getActivity().findViewById(R.id.edSide3);
        edSide1.setInputType(InputType.TYPE_NULL);
        edSide2.setInputType(InputType.TYPE_NULL);
        edSide3.setInputType(InputType.TYPE_NULL);

        //Istanzio tutti i pulsanti
        btnPunto = (Button) getActivity().findViewById(R.id.btnPunto);
        btnOK = (Button) getActivity().findViewById(R.id.btnOK);
        btnExt = (Button) getActivity().findViewById(R.id.btnExt);
        btnPosOrNeg = (Button) getActivity().findViewById(R.id.btnPosOrNeg);
        btn1 = (Button) getActivity().findViewById(R.id.btn1);
        btn2 = (Button) getActivity().findViewById(R.id.btn2);
        btn3 = (Button) getActivity().findViewById(R.id.btn3);
        btn4 = (Button) getActivity().findViewById(R.id.btn4);
        btn5 = (Button) getActivity().findViewById(R.id.btn5);
        btn6 = (Button) getActivity().findViewById(R.id.btn6);
        btn7 = (Button) getActivity().findViewById(R.id.btn7);
        btn8 = (Button) getActivity().findViewById(R.id.btn8);
        btn9 = (Button) getActivity().findViewById(R.id.btn9);
        btn0 = (Button) getActivity().findViewById(R.id.btn0);
        btnDel = (Button) getActivity().findViewById(R.id.btnDel);
        btnFigure = (Button) getActivity().findViewById(R.id.btnFigure);

        // i resets when a field gains or loses focus, so the count always refers to the field in
        // use.
        edSide1.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus){
                i=0;
            }
        });

        edSide2.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus){
                i=0;
            }
        });

        edSide3.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus){
                i=0;
            }
        });


        btnExt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a figure that has something to attach to can be placed inside. With no
                // figures, orario always returns to false.
                if(!orario && figureDaDisegnare.getNumeroFigure()!= 0) {
                    btnExt.setText("int");
                    orario = true;
                }
                else {
                    btnExt.setText("ext");
                    orario = false;
                    if (figureDaDisegnare.getNumeroFigure() == 0) {
                        Toast.makeText(getActivity(), "can't set the first side as internal", Toast.LENGTH_LONG).show();
                    }
                }
                ((WorkActivity) getActivity()).setFragmentValues(listaValori, listaValoriConvertiti, listaCoordinateFigure,
                        listaCoordinateFigureConvertite, tipoLatiDaDisegnare, xmax, xmin, ymin, ymax,
                        densita, densitaWidth, densitaHeight, bordoX, bordoY, xaggiunta, yaggiunta, k, x, y, xiniziale, yiniziale,
                        x1, x2, y1, y2, figureDaDisegnare, positive);
            }
        });

        btnFigure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every press. Its two images set the type, close it, and
                // update the fields' hints and visibility.
                dialogSelectFigure = new Dialog(getActivity());
                dialogSelectFigure.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialogSelectFigure.setContentView(getActivity().getLayoutInflater().inflate(R.layout.dialog_select_figure, null));
                dialogSelectFigure.show();

                ImageView imgViewTriangle = (ImageView) dialogSelectFigure.findViewById(R.id.imgViewTriangle);
                ImageView imgViewRectangle = (ImageView) dialogSelectFigure.findViewById(R.id.imgViewRectangle);

                imgViewTriangle.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        ((WorkActivity)getActivity()).setFiguraAttuale("Triangle");
                        dialogSelectFigure.dismiss();
                        btnFigure.setText("Tri.");
                        edSide3.setVisibility(View.VISIBLE);
                        edSide2.setHint("Side 2");
                        edSide1.setHint("Side 1");
                        ((WorkActivity) getActivity()).setFragmentValues(listaValori, listaValoriConvertiti, listaCoordinateFigure,
                                listaCoordinateFigureConvertite, tipoLatiDaDisegnare, xmax, xmin, ymin, ymax,
                                densita, densitaWidth, densitaHeight, bordoX, bordoY, xaggiunta, yaggiunta, k, x, y, xiniziale, yiniziale,
                                x1, x2, y1, y2, figureDaDisegnare, positive);
                    }
                });

                imgViewRectangle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((WorkActivity)getActivity()).setFiguraAttuale("Rectangle");
                        dialogSelectFigure.dismiss();
                        btnFigure.setText("Rec.");
                        edSide3.setVisibility(View.GONE);
                        edSide2.setHint("h");
                        edSide1.setHint("b");
                        tinydb.putBoolean("addTrap", false);
                        ((WorkActivity) getActivity()).setFragmentValues(listaValori, listaValoriConvertiti, listaCoordinateFigure,
                                listaCoordinateFigureConvertite, tipoLatiDaDisegnare, xmax, xmin, ymin, ymax,
                                densita, densitaWidth, densitaHeight, bordoX, bordoY, xaggiunta, yaggiunta, k, x, y, xiniziale, yiniziale,
                                x1, x2, y1, y2, figureDaDisegnare, positive);
                    }


                });
            }
        });

        // positive is a boolean, so setFragmentValues gets its value at each press. Later toggles
        // need another call.
        btnPosOrNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positive){
                    positive = false;
                    btnPosOrNeg.setText("-");
                }
                else{
                    positive = true;
                    btnPosOrNeg.setText("+");
                }
                ((WorkActivity) getActivity()).setFragmentValues(listaValori, listaValoriConvertiti, listaCoordinateFigure,
                        listaCoordinateFigureConvertite, tipoLatiDaDisegnare, xmax, xmin, ymin, ymax,
                        densita, densitaWidth, densitaHeight, bordoX, bordoY, xaggiunta, yaggiunta, k, x, y, xiniziale, yiniziale,
                        x1, x2, y1, y2, figureDaDisegnare, positive);
            }
        });



        /*controllo se viene premuto il pulsante '.'.
          E' possibile digitare il '.' solo nel caso non fosse ancora stato digitato*/
        btnPunto.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String aggiunta = ".";

                // Only one decimal point is allowed per field. With no field focused, nothing is
                // typed.
                if(edSide1.isFocused() && !edSide1.getText().toString().contains(".")){
                    i++; //a seguito dell'inserimento di un carattere incremento la variabile "i" la quale incrementerà ulteriormente quando verrà digitato un nuovo carattere
                    edSide1.setText(edSide1.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide2.isFocused() && !edSide2.getText().toString().contains(".")){
                    i++; //a seguito dell'inserimento di un carattere incremento la variabile "i" la quale incrementerà ulteriormente quando verrà digitato un nuovo carattere
                    edSide2.setText(edSide2.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide3.isFocused() && !edSide3.getText().toString().contains(".")){
                    i++; //a seguito dell'inserimento di un carattere incremento la variabile "i" la quale incrementerà ulteriormente quando verrà digitato un nuovo carattere
                    edSide3.setText(edSide3.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
            }
        });

        /*controllo con il CLICK normale se viene premuto il pulsante '<<'*/
        btnDel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // i goes down on every press, even when the focused field is already empty.
                i--; //a seguito della cancellazione di un carattere decremento la variabile "i"

                /*in base alla condizione "focusable" verrà cancellato il carattere dall'editext attualmente in uso.
                  Il testo da visualizzare all'interno dell'editext sarà la stringa dell'editext meno l'ultimo carattere;
                  tale stringa viene passata all'interno della funzione "removeLatestChar"*/
                if (edSide1.isFocused()){
                    edSide1.setText(removeLatestChar(edSide1.getText().toString()));

                }
                else if(edSide2.isFocused()){
                    edSide2.setText(removeLatestChar(edSide2.getText().toString()));
                }
                else if(edSide3.isFocused()){
                    edSide3.setText(removeLatestChar(edSide3.getText().toString()));
                }
            }
        });

        /*controllo con il CLICK LUNGO se viene premuto il pulsante '<<'*/
        btnDel.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {
                // A long press clears the whole focused field and sets the count back to 0.
                i = 0; //la variabile "i" rappresenterà il numero di caratteri presenti nell'editext

                /*in base alla condizione "focusable" verrà cancellato tutto il testo dall'editext attualmente in uso.
                  Il testo da visualizzare all'interno dell'editext sarà solo un parola vuota*/
                if (edSide1.isFocused()){
                    edSide1.setText("");
                }
                else if(edSide2.isFocused()){
                    edSide2.setText("");
                }
                else if(edSide3.isFocused()){
                    edSide3.setText("");
                }

                // Returning true consumes the long press, so the normal click that deletes one
                // character does not also run.
                return true;
            }
        });

        btn0.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String aggiunta = "0";
                // The digit goes only to the focused field. i is counted even if no field has
                // focus.
                i++; //a seguito dell'inserimento di un carattere incremento la variabile "i" la quale incrementerà ulteriormente quando verrà digitato un nuovo carattere

                if(edSide1.isFocused()){
                    edSide1.setText(edSide1.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide2.isFocused()){
                    edSide2.setText(edSide2.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide3.isFocused()){
                    edSide3.setText(edSide3.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }

            }
        });

        btn1.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String aggiunta = "1";
                i++; //a seguito dell'inserimento di un carattere incremento la variabile "i" la quale incrementerà ulteriormente quando verrà digitato un nuovo carattere

                if(edSide1.isFocused()){
                    edSide1.setText(edSide1.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide2.isFocused()){
                    edSide2.setText(edSide2.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide3.isFocused()){
                    edSide3.setText(edSide3.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String aggiunta = "2";
                i++; //a seguito dell'inserimento di un carattere incremento la variabile "i" la quale incrementerà ulteriormente quando verrà digitato un nuovo carattere

                if(edSide1.isFocused()){
                    edSide1.setText(edSide1.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide2.isFocused()){
                    edSide2.setText(edSide2.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide3.isFocused()){
                    edSide3.setText(edSide3.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
            }
        });

        btn3.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String aggiunta = "3";
                i++; //a seguito dell'inserimento di un carattere incremento la variabile "i" la quale incrementerà ulteriormente quando verrà digitato un nuovo carattere

                if(edSide1.isFocused()){
                    edSide1.setText(edSide1.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide2.isFocused()){
                    edSide2.setText(edSide2.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide3.isFocused()){
                    edSide3.setText(edSide3.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
            }
        });

        btn4.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String aggiunta = "4";
                i++; //a seguito dell'inserimento di un carattere incremento la variabile "i" la quale incrementerà ulteriormente quando verrà digitato un nuovo carattere

                if(edSide1.isFocused()){
                    edSide1.setText(edSide1.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide2.isFocused()){
                    edSide2.setText(edSide2.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide3.isFocused()){
                    edSide3.setText(edSide3.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
            }
        });

        btn5.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String aggiunta = "5";
                i++; //a seguito dell'inserimento di un carattere incremento la variabile "i" la quale incrementerà ulteriormente quando verrà digitato un nuovo carattere

                if(edSide1.isFocused()){
                    edSide1.setText(edSide1.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide2.isFocused()){
                    edSide2.setText(edSide2.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide3.isFocused()){
                    edSide3.setText(edSide3.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
            }
        });

        btn6.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String aggiunta = "6";
                i++; //a seguito dell'inserimento di un carattere incremento la variabile "i" la quale incrementerà ulteriormente quando verrà digitato un nuovo carattere

                if(edSide1.isFocused()){
                    edSide1.setText(edSide1.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide2.isFocused()){
                    edSide2.setText(edSide2.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide3.isFocused()){
                    edSide3.setText(edSide3.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
            }
        });

        btn7.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String aggiunta = "7";
                i++; //a seguito dell'inserimento di un carattere incremento la variabile "i" la quale incrementerà ulteriormente quando verrà digitato un nuovo carattere

                if(edSide1.isFocused()){
                    edSide1.setText(edSide1.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide2.isFocused()){
                    edSide2.setText(edSide2.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide3.isFocused()){
                    edSide3.setText(edSide3.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
            }
        });

        btn8.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String aggiunta = "8";
                i++; //a seguito dell'inserimento di un carattere incremento la variabile "i" la quale incrementerà ulteriormente quando verrà digitato un nuovo carattere

                if(edSide1.isFocused()){
                    edSide1.setText(edSide1.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide2.isFocused()){
                    edSide2.setText(edSide2.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide3.isFocused()){
                    edSide3.setText(edSide3.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
            }
        });

        btn9.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String aggiunta = "9";
                i++; //a seguito dell'inserimento di un carattere incremento la variabile "i" la quale incrementerà ulteriormente quando verrà digitato un nuovo carattere

                if(edSide1.isFocused()){
                    edSide1.setText(edSide1.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide2.isFocused()){
                    edSide2.setText(edSide2.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
                else if(edSide3.isFocused()){
                    edSide3.setText(edSide3.getText() + aggiunta); /*nell'editext viene scritto il testo presente all'interno dell'editext fino a quel precendete
                                            momento + il carattere schiacciato*/
                }
            }
        });

        // A tapped side is required only when figures exist and the figure's fields are filled
        // (edSide3 for a triangle only). Otherwise the add methods handle the focus and the toasts.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*se sono già presenti figure e tutti i campi sono compilati
                 * ma non è stato selezionato alcun lato*/
                if (indiciLato == null && isEmpty(edSide1) == false && isEmpty(edSide2) == false && (isEmpty(edSide3) == false || ((WorkActivity) getActivity()).getFiguraAttuale() != "Triangle") && figureDaDisegnare.getNumeroFigure() != 0) {
                    Toast.makeText(getActivity(), "Please tap a side", Toast.LENGTH_LONG).show();
                } else {
                    if (((WorkActivity) getActivity()).getFiguraAttuale() == "Triangle") {
                        aggiungiTriangolo();
                    } else if (((WorkActivity) getActivity()).getFiguraAttuale() == "Rectangle") {
                        aggiungiRettangolo();
                    }
                }
            }
        });
    }

    /* Questa funzione serve per eliminare un carattere alla volta all'interno dell'editext
       che appare in atto nella finestra dell'applicazione (in sostanza viene eliminato il carattere alla destra della stringa)*/
    public String removeLatestChar(String s) {
        // Null and empty strings are returned as they are, so deleting from an empty field is
        // harmless.
        if (s == null || s.length() == 0) {
            return s;
        }
        return s.substring(0, s.length()-1);
    }

    public void draw(int alt, int larg){

        // Every call makes a new bitmap and shows it, which erases the previous drawing and any
        // highlighted side. That is why callers draw the selected side again right after draw.
        blankBitmap = Bitmap.createBitmap(larg, alt, Bitmap.Config.ARGB_8888); /*"createBitmap" mi crea il disegno, "larg" è la larghezza in pixel (ovvero 1200),
                                                           "alt" è la lunghezza in pixel (ovvero 1200)
                                                           "ARGB_8888" sono autoesplicatici (Alpha Red Green Blue)*/



        canvas = new Canvas(blankBitmap); //abilito il canvas per il disegno
        ourView.setImageBitmap(blankBitmap);

        wallpath = new Path();

        latiPassati = 0; //azzero il contatore dei lati passati ad ogni disegno
        step = 0; //step riparte sempre da zero quando si ridisegna la figura (quindi quando si ripete il metodo draw)

        // This loop index i shadows the field i, so redrawing never touches the typed-character
        // counter.
        for (int i=0; i< listaCoordinateFigure.size(); i++) {

            int latiPassatiScritte = 0; //latiPassatiScritte è usata per contare i lati passati per la scritta delle quote

            latiFigura = figureDaDisegnare.getLatiFigura(i); /*"latiFigura" indica il numero di lati della figura i-esima
                                                (ottenuto dal metodo getLatiFigura della classe FigureRilievo)
                                                ES: latiFigura = 4 per un rettangolo*/

            listaCoordinateFigureConvertiteTemp = listaCoordinateFigureConvertite.get(i); /*faccio il get figura che mi contiene solo (e rispettivamente) i valori
                                                                                         delle coordinate della specifica figura i-esima
                                                                                         ES: listaCoordinateFigureConvertiteTemp.get(2).get(1) è la coordinata 'y' del punto 3 (4-1)
                                                                                         ES: listaCoordinateFigureConvertite.get(i).get(j).get(0)*/
            wallpath.reset();

            //preparo il riempimento e muovo il cursore nel punto X0 Y0 ------------------------------------------
            xiniziale = listaCoordinateFigureConvertiteTemp.get(0).get(0) + xaggiunta;
            yiniziale = listaCoordinateFigureConvertiteTemp.get(0).get(1) - yaggiunta;
            wallpath.moveTo(xiniziale,yiniziale); //muovi il cursore nel punto x0 y0
            //----------------------------------------------------------------------------------------------------

            for (int j=0; j<listaCoordinateFigure.get(i).size(); j++) { //scorro la j-esima coordinata della figura i-esima |||||| get(0) sarebbe la coordinata X, get(1) sarebbe la coordinata Y

                // Vertex 0 is already the moveTo point, so only the later vertices add lineTo.
                if (j!=0){ /*lo scopo dell'if è quello di far partire il disegno dalla posizione P0
                             (aggiungo sia 'xiniziale' che 'yiniziale' perchè sono nella posizione X,Y del punto 0)*/
                    if (j != listaCoordinateFigure.get(i).size()-1){
                        x = listaCoordinateFigureConvertiteTemp.get(j).get(0) + xaggiunta;
                        y = listaCoordinateFigureConvertiteTemp.get(j).get(1) - yaggiunta;
                        wallpath.lineTo(x,y); //wallpath mi sta dicendo: 'muovi il cursore fino al punto x y'
                    } else { //se ci troviamo a chiudere il rettangolo/triamgolo
                        x = listaCoordinateFigureConvertiteTemp.get(j).get(0) + xaggiunta;
                        y = listaCoordinateFigureConvertiteTemp.get(j).get(1) - yaggiunta;
                        wallpath.lineTo(x,y); //wallpath mi sta dicendo: 'muovi il cursore fino al punto x y'
                        wallpath.lineTo(xiniziale,yiniziale); //chiudo la figura tornando al punto iniziale
                    }
                }
                latiPassati = latiPassati + 1; //indico che è passato un lato della figura i-esima
                latiPassatiScritte = latiPassatiScritte + 1;

                //ora disegno la retta che va da x1 a x2
                x1 = listaValoriConvertiti.get(step).get(0); //coordinata x del primo punto riferito ad una delle figure chiuse
                y1 = listaValoriConvertiti.get(step).get(1); //coordinata y del primo punto riferito ad una delle figure chiuse

                // latiPassati runs across all steps and resets to 0 only when it equals
                // latiFigura. The count must therefore match the vertex count of figure i exactly,
                // or the closing side is taken from the wrong figure.
                if (latiPassati != latiFigura){ /*se i lati passati della figura i-esima risultano diversi dal numero di lati della figura i-esima
                                              continuo il disegno della linea di un lato della suddetta figura*/
                    x2 = listaValoriConvertiti.get(step+1).get(0); //coordinata x del secondo punto riferito ad una delle figure chiuse
                    y2 = listaValoriConvertiti.get(step+1).get(1); //coordinata y del secondo punto riferito ad una delle figure chiuse
                } else {//la i-esima figura è finita (e quindi devo collegare logicamente anche l'ultimo punto al primo punto senza segnarlo nella ListValori)
                    // This closes the figure's last side back to its first vertex. Example: two
                    // triangles give steps 0..5. At step 2, latiPassati reaches 3, so the end is
                    // step 2 - 3 + 1 = 0. At step 5 it is 5 - 3 + 1 = 3, the first vertex of the
                    // second figure. This needs listaValoriConvertiti to hold all figures'
                    // vertices flat, in figure order, with latiFigura vertices per figure.
                    x2 = listaValoriConvertiti.get(step-latiFigura+1).get(0); //coordinata x del secondo punto riferito ad una delle figure chiuse
                    y2 = listaValoriConvertiti.get(step-latiFigura+1).get(1); //coordinata y del secondo punto riferito ad una delle figure chiuse
                    latiPassati = 0; /*indico che non e' piu' passato alcun lato della figura i-esima perche e' stata chiusa (quando la i-esima figura
                                      sarà finita si riavvierà latiPassati a zero*/
                }

                //Creo la linea del lato (che sia uno aperto o uno chiuso) attraverso il canvas
                if ("Continuos".equals(tipoLatiDaDisegnare.get(step))) { //se è stato deciso di rendere quel lato continuo
                    canvas.drawLine(x1 + xaggiunta,y1 - yaggiunta,x2 + xaggiunta,y2 - yaggiunta,paint);
                } else if ("Dashed".equals(tipoLatiDaDisegnare.get(step))) { //se è stato deciso di rendere quel lato tratteggiato
                    // The white stroke goes down first and covers anything already drawn along
                    // this side. The gaps of the dashed stroke on top then show white.
                    canvas.drawLine(x1 + xaggiunta,y1 - yaggiunta,x2 + xaggiunta,y2 - yaggiunta,paintPreDashed);
                    canvas.drawLine(x1 + xaggiunta,y1 - yaggiunta,x2 + xaggiunta,y2 - yaggiunta,paintDashed);
                }

                //------------------------------------------------------------------------------------------------------------------------------------------------------

                double azimuthTemp = calcAzimuth(x1,x2,y1,y2);

                // atan keeps the angle in (-π/2, π/2), so the label is never drawn upside down.
                // The minus sign turns canvas y (down) into math y (up). A vertical side has x2 -
                // x1 = 0, and the float division gives ±Infinity, which atan turns into ±π/2.
                double angle = Math.atan((0 - (y2 - y1)) / (x2 - x1)); /*creo l'angolo (non calcolato con "calcazimuth" perchè crea il numero
                                                                         da 0 a 6.28 e quello mi serve da 0 a 3.14 e poi da 0 a -3.14*/
                y1 = ((y1+y2)/2) - yaggiunta; //calcolo la coordinata y della metà
                x1 = ((x1+x2)/2) + xaggiunta; //calcolo la coordinata x della metà

                // giro la quota parallelamente al lato appena disegnato (se il lato è orizzontale scrivo la quota senza rotazione)
                if (azimuthTemp == Math.PI/2){
                    angle = 0;
                    x1 = x1-12;
                } else if (((1200-bordoX) <= x1)){
                    if (x1>1200){
                    } else {
                        x1 = x1 - (float) ((10 + x1 - 1200 + bordoX) * Math.sin(angle));
                    }
                } else if (x1 <= bordoX){
                    if(x1<0){
                    } else {
                        x1 = x1 + (float) ((bordoX + 10 - x1) * Math.sin(Math.PI + angle));
                    }
                } else {
                    x1 = x1 + (float) (10 * Math.sin(Math.PI + angle));
                }

                // Within bordoY of the top, the label moves by (10 + bordoY - y1) px along cos(π +
                // angle). Elsewhere it is lifted 10 px along cos(angle).
                if (y1 <= bordoY){
                    if(y1<0){
                    } else {
                        y1 = y1 + (float) ((10 + (bordoY - y1)) * Math.cos(Math.PI + angle));
                    }
                } else {
                    y1 = y1 - (float) (10 * Math.cos(angle));
                }

                //sposto la quota in base alla distanza impostata per il lato
                //(parte intera: spostamento lungo il lato, parte decimale: spostamento in altezza)
                double progresso = figureDaDisegnare.getDistanzaQuota(i,j);
                // The stored distance packs two settings into one number. The integer part sets
                // the shift along the side, and the first three decimals, read as an integer, set
                // the shift in height. Example: 160.25 gives progressQuotes = 160 and
                // progressHeight = 160250 - 160000 = 250.
                double progressQuotes = (int)(progresso);
                double progressHeight = (int)((progresso*1000) - (progressQuotes * 1000));

                //spostamento della scritta lungo il lato
                double percentualeLatoAggiungi = progressQuotes - 150;
                if (percentualeLatoAggiungi == -150){
                    percentualeLatoAggiungi = 0;
                }

                //spostamento della scritta in altezza rispetto al lato
                double percentualeLatoAggiungiHeight = progressHeight - 150;
                if (percentualeLatoAggiungiHeight == -150){
                    percentualeLatoAggiungiHeight = 0;
                }

                // The shift along the side scales with the side length and the zoom k. Example: a
                // 4 m side with k = 1 and a setting of +10 moves the label 40 px along the side's
                // direction.
                y1 = y1 - (float) (figureDaDisegnare.getLato(i,j)*k*percentualeLatoAggiungi*Math.sin(angle));
                x1 = x1 + (float) (figureDaDisegnare.getLato(i,j)*k*percentualeLatoAggiungi*Math.cos(angle));
                // The height shift is 2 px per unit times k, at right angles to the side (angle +
                // π/2).
                x1 = x1 + (float) (2*k*percentualeLatoAggiungiHeight*Math.cos((Math.PI/2) + angle));
                y1 = y1 - (float) (2*k*percentualeLatoAggiungiHeight*Math.sin((Math.PI/2) + angle));


                DecimalFormat dec = new DecimalFormat("0.00");

                // This second canvas draws on the same bitmap. Its rotation touches only this
                // label, and the main canvas stays unrotated for the next sides.
                Canvas canvasTemp = new Canvas(blankBitmap);

                canvasTemp.rotate(-(float)Math.toDegrees(angle), x1, y1); //ruoto un canvas temporaneo per scrivere la quota parallela al lato
                if (figureDaDisegnare.getVisibilitaQuota(i,j)){
                    // latiPassatiScritte starts at 0 for each figure and is incremented once per
                    // vertex. latiPassatiScritte - 1 therefore equals j here, the side starting at
                    // vertex j.
                    canvasTemp.drawText(String.valueOf(dec.format(figureDaDisegnare.getLato(i,latiPassatiScritte - 1))), x1, y1, paintDashed);
                }

                // step is the flat vertex index over all figures. After the outer loop it equals
                // the total vertex count, which is the size of listaValoriConvertiti.
                step = step + 1;

            } //<---------------------------------fine ciclo FOR sui punti della i-esima figura<---------------

            // The fill is drawn only after the loop, once wallpath holds the whole closed outline.
            // The translucent paints leave the sides and labels underneath visible.
            if (figureDaDisegnare.getAreaVisible(i)){ //se l'area della figura è impostata visibile allora procedo col riempimento
                if (figureDaDisegnare.isFigurePositive(i)){
                    canvas.drawPath(wallpath, wallpaintPos);
                } else {
                    canvas.drawPath(wallpath, wallpaintNeg);
                }
            } else { //altrimenti coloro la superficie di grigio trasprente (invisibile)
                canvas.drawPath(wallpath, wallpaintInvisible);
            }
        } //<--------------------------------fine ciclo FOR sulle figure--------------

    }

    //controlla se nell'edittext non sono presenti cifre
    private boolean isEmpty(EditText etText) {
        // A field holding only spaces, or only the point, counts as empty.
        if (etText.getText().toString().trim().replace(".", "").length() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The arguments come in the order (x1, x2, y1, y2), not as two points. The result is the
     * direction from (x1, y1) to (x2, y2), measured from the +y axis.
     */
    public double calcAzimuth(double x1, double x2, double y1, double y2){

        /*calcolo l'azimute del lato formato dal punto (x1,y1) ed
     * il punto (x2,y2)
     */
        double azimuth1 = Math.atan((x2 - x1) / (y2 - y1));

        // When dy < 0, atan points the opposite way. Subtracting π flips both sin and cos, so the
        // result ranges over (-3π/2, π/2].
        if (y1 > y2){
            azimuth1 = azimuth1 - Math.PI;
        } else if (y1 == y2){
            if (x2 > x1){
                azimuth1 = Math.PI / 2;
            } else if (x2 == x1){
                azimuth1 = 0;
            } else {
                azimuth1 = (1.5 * Math.PI);
            }
        }

        return azimuth1;
    }


    //calcolo la densità da utilizzare per disegnare sul canvas di dimensione arbritraria
    public void calcolaDensita(){

        listaValori = figureDaDisegnare.getListaValori();

        listaCoordinateFigure = figureDaDisegnare.getListaCoordinate();

        // Bounds are seeded from entries 0 and 1, so there must be two or more points unless
        // exactly one is present. Callers reach here only once at least one figure exists.
        if (listaValori.size() == 1){
            densita = 0;
        } else {
            /*qui determino la coordinata x più destra della figura. Questa informazione mi
              servirà per capire in che punto parte l'asse x (quindi l'asse reale deve
              iniziare dove inizia la mia visualizzazione; lo stesso vale anche per le y).*/

            //---------------------------------------XMAX e XMIN----------------------------------------
            if (listaValori.get(0).get(0) > listaValori.get(1).get(0)) {
                xmax = listaValori.get(0).get(0);
                xmin = listaValori.get(1).get(0);
            } else {
                xmax = listaValori.get(1).get(0);
                xmin = listaValori.get(0).get(0);
            }
            //-----------------------------------YMAX e YMIN---------------------------------------------
            if (listaValori.get(0).get(1) > listaValori.get(1).get(1)) {
                ymax = listaValori.get(0).get(1);
                ymin = listaValori.get(1).get(1);
            } else {
                ymax = listaValori.get(1).get(1);
                ymin = listaValori.get(0).get(1);
            }




            //scorro tutti i valori in "ListaValori" per trovare gli estremi della figura
            for (int i=0; i< listaValori.size(); i++) {

                if (xmax < listaValori.get(i).get(0)) { //cerco la xmax (posizione più a destra)
                    xmax = listaValori.get(i).get(0);
                } else if (xmin > listaValori.get(i).get(0)){
                        xmin = listaValori.get(i).get(0); //cerco la xmin (posizione più a sinistra)
                }

                if (ymax < listaValori.get(i).get(1)) { //cerco l'ymax (posizione più in alto)
                    ymax = listaValori.get(i).get(1);
                } else if (ymin > listaValori.get(i).get(1)){
                    ymin = listaValori.get(i).get(1); //cerco l'ymin (posizione più in basso)
                }
            }


            //calcolo numero pixel (1200 meno i bordi) sull'area reale in metri

            densitaWidth = ((1200 - bordoX*2) / Math.abs(xmax - xmin)); //tenendo conto sia della x iniziale (xmin) e finale (xmax) per la densita da usare nella larghezza
            densitaHeight = ((1200 - bordoY*2) / Math.abs(ymax - ymin)); //tenendo conto sia della y iniziale (ymin) e finale (ymax) per la densita da usare nell' altezza

            // The smaller density wins, so both dimensions fit. k then applies the pinch zoom,
            // e.g. 113 * 1.5 = 169.5.
            densita = Math.min(densitaWidth, densitaHeight);
            densita = densita * k;

        }
    }



    //metodo utilizzato per convertire i valori in modo da renderli delle misure misurabili in pixel
    private void convertiValori() {

        // Both lists are new on every call, so they must be rebuilt after any change to densita,
        // xmin, ymin or the figures. draw reads only these converted lists.
        listaValoriConvertiti = new ArrayList<>(); //utilizzo questa lista per memorizzare i valori utilizzati in 'draw'. Questi valori vengono calcolati in base alla densità.
        listaCoordinateFigureConvertite = new ArrayList<>(); //lista vertici definita per le coordinate

        for (int i=0; i< listaValori.size(); i++) { //->|
            List<Float> listaValoriConvertitiTemp = new ArrayList<>(); //lista in cui aggiungere le 2 coordinate del punto i-esimo in modo da poterla leggere con "get"
            //converto da metri a pixel con la densità, partendo dal bordo
            listaValoriConvertitiTemp.add((float)(listaValori.get(i).get(0)*densita-xmin*densita+bordoX));
            // Canvas y grows downward, so the metric y is flipped: y = 1200 - ((ym - ymin)*densita
            // + bordoY). With xmin = 0, ymin = 0 and densita = 10, the point (2, 3) m becomes x =
            // 2*10 + 35 = 55 and y = 1200 - (3*10 + 60) = 1110. The lowest point then sits bordoY
            // px above the bottom edge.
            listaValoriConvertitiTemp.add((float)(1200-(listaValori.get(i).get(1)*densita-ymin*densita+bordoY)));
            listaValoriConvertiti.add(listaValoriConvertitiTemp); //-->| metto nella nuova lista le coordinate (x,y) al posto di lista
        }
        // Each figure's vertices use the same formula as the flat list. So
        // listaCoordinateFigureConvertite.get(i) always has as many points as
        // listaCoordinateFigure.get(i). draw, the previews and the side highlight compare sizes
        // across the two lists and rely on this.
        for (int i=0; i< listaCoordinateFigure.size(); i++) { //listaCoordinateFigure è la lista dei vertici di ogni figura
            List<List<Float>> listaCoordinateFigureConvertiteTemp = new ArrayList<>(); //listaCoordinateFigureConvertiteTemp mi indica il blocco di figure (i-esima uan per ognuna di esse)
            for (int j = 0; j < listaCoordinateFigure.get(i).size(); j++){    //listaCoordinateFigure.get(i).size() è il numero di punti di un'unica figura
                List<Float> listaCoordinateFigureConvertiteTemp2 = new ArrayList<>(); //lista in cui aggiugiungere la j-esima coordinata di listavaloriConvertiti in modo da poterla poi memorizzare in listaCoordinateFigureConvertite
                listaCoordinateFigureConvertiteTemp2.add((float)(listaCoordinateFigure.get(i).get(j).get(0)*densita - xmin*densita+bordoX)); //modifico 'densita' perchè voglio rapportare la mia misura da metri a pixel nel canvas
                listaCoordinateFigureConvertiteTemp2.add((float)(1200-(listaCoordinateFigure.get(i).get(j).get(1)*densita - ymin*densita+bordoY))); //anche altezza deve avere costante densità
                listaCoordinateFigureConvertiteTemp.add(listaCoordinateFigureConvertiteTemp2); //-->| metto nella nuova lista le coordinate (x,y) al posto di lista
            }
            listaCoordinateFigureConvertite.add(listaCoordinateFigureConvertiteTemp);
        }
    }

    //aggiungi triangolo da qualsiasi punto)
    public void aggiungiTriangolo() {

        //pseudocodice-----------------------------------------------------------------------------
        // se il primo è focalizzato
        //      se il secondo è vuoto
        //          passa il focus al secondo e stope
        //      altrimenti se terzo è vuoto
        //          passa il focus al terzo e stope
        //      altrimenti
        //          se primo è vuoto
        //              stampo "completa campi"
        //          altrimenti ok
        //
        // se il secondo è focalizzato
        //      se il terzo è vuoto
        //          passa il focus al terzo e stope
        //      altrimenti se primo è vuoto
        //          passa il focus al primo e stope
        //      altrimenti
        //          se secondo è vuoto
        //              stampo "completa campi"
        //          altrimenti ok
        //
        // se il terzo è focalizzato
        //      se il primo è vuoto
        //          passa il focus al primo e stope
        //      altrimenti se secondo è vuoto
        //          passa il focus al secondo e stope
        //      altrimenti
        //          se terzo è vuoto
        //             stampo "completa campi"
        //          altrimenti ok
        //
        //ok

        //informo l'utente a completare tutti i textfield col tipo del lato se non ci sono tutti
        if(edSide1.isFocused()){
            if (isEmpty(edSide2) == true){ //se 2 è vuoto
                edSide2.requestFocus(); //il fuoco passa al Side2
            } else if (isEmpty(edSide3) == true){ //se 3 è vuoto
                edSide3.requestFocus(); //il fuoco passa al Side3
            } else if (isEmpty(edSide1) == true){ //se 1 è vuoto
                Toast.makeText(getActivity(), "Please complete all textfields", Toast.LENGTH_LONG).show();
            }
        } else if (edSide2.isFocused()){
            if (isEmpty(edSide3) == true){ //se 3 è vuoto
                edSide3.requestFocus(); //il fuoco passa al Side3
            } else if (isEmpty(edSide1) == true){ //se 1 è vuoto
                edSide1.requestFocus(); //il fuoco passa al Side1
            }else if (isEmpty(edSide2) == true){ //se 2 è vuoto
                Toast.makeText(getActivity(), "Please complete all textfields", Toast.LENGTH_LONG).show();
            }
        } else if (edSide3.isFocused()){
            if (isEmpty(edSide1) == true){ //se 1 è vuoto
                edSide1.requestFocus(); //il fuoco passa al Side1
            } else if (isEmpty(edSide2) == true){ //se 2 è vuoto
                edSide2.requestFocus(); //il fuoco passa al Side2
            } else if (isEmpty(edSide3) == true){ //se 3 è vuoto
                Toast.makeText(getActivity(), "Please complete all textfields", Toast.LENGTH_LONG).show();
            }
        }


        if (!isEmpty(edSide1) && !isEmpty(edSide2) && !isEmpty(edSide3)){

            double s1 = Double.valueOf(edSide1.getText().toString()),
                    s2 = Double.valueOf(edSide2.getText().toString()),
                    s3 = Double.valueOf(edSide3.getText().toString());

            // Degenerate triangles are rejected, e.g. 3, 4, 7 because 7 >= 3 + 4. Passing all
            // three strict checks also forces every side above 0.
            if (s1 >= s2+s3 || s2 >= s1+s3 || s3 >= s2+s1){
                Toast.makeText(getActivity(), "With these sides no triangle exists", Toast.LENGTH_LONG).show();
            } else {
                // continua is false only while the placement dialog is open. In that case the
                // dialog's button does the redraw and save instead of the code below.
                boolean continua = true;

                //aggiungiamo la figura------------------------------------------------------------------
                if (figureDaDisegnare.getNumeroFigure() == 0){ //se è la prima volta che premo sul tasto OK
                    // The first figure has nothing to attach to, so figure 0, side 0 is passed.
                    figureDaDisegnare.addTriangle(s1,s2,s3,orario,0,0,positive); //i due zeri indicano la figura ed il lato di aggancio

                    //se il bottone 'Trap' è stato premuto
                    if (((WorkActivity)getActivity()).getAddTrap()){
                        figureDaDisegnare.addTriangle(((WorkActivity)getActivity()).getSd1Trap(),((WorkActivity)getActivity()).getSd2Trap(),((WorkActivity)getActivity()).getSd3Trap(),false, figureDaDisegnare.getNumeroFigure() - 1,2,positive);
                    }
                } else { //se c'è già una figura precedente
                    // The comparison is an exact double match. Any difference, however small,
                    // opens the placement dialog.
                    if (Math.abs(s1 - figureDaDisegnare.getLato(index1,index2)) > 0){ /*se il primo lato è diverso dal lato di aggancio
                                                                                   chiedo la posizione con la finestra di dialogo*/

                        continua = false;

                        latoAggancio = figureDaDisegnare.getLato(index1,index2); //lunghezza del lato al quale agganciare la nuova figura

                        dialogAddSide = new Dialog(getActivity());
                        dialogAddSide.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        dialogAddSide.setContentView(getActivity().getLayoutInflater().inflate(R.layout.dialog_add_side, null));
                        dialogAddSide.show();

                        // This must run before the listeners below. It is what assigns edDistance,
                        // checkBox and checkBox2 from the dialog.
                        trianglePreview();

                        Button btnDismissDialog= (Button) dialogAddSide.findViewById(R.id.btnDismissDialog);

                        btnDismissDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The figure type is read when the button is pressed, so a type
                                // switch made meanwhile adds that type instead.
                                dialogAddSide.dismiss();
                                if (((WorkActivity)getActivity()).getFiguraAttuale().equals("Triangle")){
                                    // This commits what the last preview computed: latoUno,
                                    // latoDue, latoTre, distance and the preview point lists. The
                                    // values are in metres.
                                    figureDaDisegnare.addTriangleDistante(latoUno,latoDue,latoTre,latoAggancio, distance,listaXpreview,listaYpreview,orario,index1,index2,positive, checkBox.isChecked());
                                }else if (((WorkActivity)getActivity()).getFiguraAttuale().equals("Rectangle")){
                                    figureDaDisegnare.addRectangleDistante(latoUno,latoDue,latoAggancio,distance,listaXpreview,listaYpreview,orario,index1,index2,positive, checkBox.isChecked());
                                }
                                listaValori = figureDaDisegnare.getListaValori(); //faccio il get della listaValori la quale possiede valori nuovi in base al metodo 'addTriangolo'
                                listaCoordinateFigure = figureDaDisegnare.getListaCoordinate(); //faccio il get della listaCoordinate la quale possiede valori nuovi in base al metodo 'addTriangolo'
                                tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();

                                // The order is required. calcolaDensita sets densita and the
                                // bounds, convertiValori reads them, and draw reads the converted
                                // lists.
                                calcolaDensita();
                                convertiValori();
                                draw(1200,1200);
                                //--------------------------------------------------------------------------------------------------------------------------------------------------------------
                                if (index2 !=-1) {

                                    if (index2+1 < listaCoordinateFigureConvertite.get(index1).size()) {
                                        canvas.drawLine(listaCoordinateFigureConvertite.get(index1).get(index2).get(0)+xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2).get(1)-yaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2 + 1).get(0)+xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2 + 1).get(1)-yaggiunta, selezione);
                                    } else {
                                        canvas.drawLine(listaCoordinateFigureConvertite.get(index1).get(index2).get(0)+xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2).get(1)-yaggiunta, listaCoordinateFigureConvertite.get(index1).get(0).get(0)+xaggiunta, listaCoordinateFigureConvertite.get(index1).get(0).get(1)-yaggiunta, selezione);
                                    }
                                }
                                //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------
                                saveAttuali = figureDaDisegnare; //salvo tutte le figure disegnate fino a quel momento
                                edSide1.setText("");
                                edSide2.setText("");
                                edSide3.setText("");

                                android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
                                ActionBar actionBar = activity.getSupportActionBar();
                                DecimalFormat decArea = new DecimalFormat("0.000");
                                actionBar.setTitle("TOT: " + decArea.format(figureDaDisegnare.getAreaTot()));

                                ((WorkActivity)getActivity()).setFigureDaDisegnare(figureDaDisegnare); //aggiorno figureDaDisegnare con i dati che avevo inserito

                                tinydb.putObject("saveAttuali", saveAttuali);

                            }
                        });



                        //ora calcolo la preview del triangolo se l'utente sceglie

                        edDistance.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                trianglePreview();
                            }
                        });


                        // The two boxes are kept opposite. Setting the other box fires its
                        // listener once. That listener then sets this box to the value it already
                        // has, which fires nothing, so the calls stop there.
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked){
                                    checkBox2.setChecked(false);
                                    trianglePreview();
                                } else {
                                    checkBox2.setChecked(true);
                                    trianglePreview();
                                }
                            }
                        });

                        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked){
                                    checkBox.setChecked(false);
                                    trianglePreview();
                                } else {
                                    checkBox.setChecked(true);
                                    trianglePreview();
                                }
                            }
                        });
                    } else {   //il primo lato coincide con il lato di aggancio, quindi non serve il dialog

                        // The lengths match, so no dialog is needed, and the figure is attached
                        // directly at the tapped figure and side.
                        figureDaDisegnare.addTriangle(s1,s2,s3,orario,indiciLato.get(0),indiciLato.get(1),positive);


                        //se il bottone 'Trap' è stato premuto
                        if (((WorkActivity)getActivity()).getAddTrap()){
                            figureDaDisegnare.addTriangle(((WorkActivity)getActivity()).getSd1Trap(),((WorkActivity)getActivity()).getSd2Trap(),((WorkActivity)getActivity()).getSd3Trap(),false, figureDaDisegnare.getNumeroFigure() - 1,2,positive);
                        }

                    }
                }

                // This is skipped while the dialog is pending. The dialog's button runs the same
                // steps itself.
                if(continua) {
                    calcolaDensita();
                    tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
                    convertiValori();
                    draw(1200, 1200);

                    // The side-coordinate scratch list starts empty for the next figure.
                    coordinateLato = new ArrayList<>();

                    edSide1.setText("");
                    edSide2.setText("");
                    edSide3.setText("");

                    // Focus goes back to the first field, ready for the next figure.
                    edSide1.requestFocus();

                    ((WorkActivity) getActivity()).setFragmentValues(listaValori, listaValoriConvertiti, listaCoordinateFigure,
                            listaCoordinateFigureConvertite, tipoLatiDaDisegnare, xmax, xmin, ymin, ymax,
                            densita, densitaWidth, densitaHeight, bordoX, bordoY, xaggiunta, yaggiunta, k, x, y, xiniziale, yiniziale,
                            x1, x2, y1, y2, figureDaDisegnare, positive);

                    saveAttuali = figureDaDisegnare; //salvo tutte le figure disegnate fino a quel momento

                    ((WorkActivity)getActivity()).setFigureDaDisegnare(figureDaDisegnare); //aggiorno figureDaDisegnare con i dati che avevo inserito

                    tinydb.putObject("saveAttuali", saveAttuali);
                }
                // This also runs while the dialog is open, so the title then still shows the total
                // without the pending figure.
                DecimalFormat decArea = new DecimalFormat("0.000");
                android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
                actionBar.setTitle("TOT: " + decArea.format(figureDaDisegnare.getAreaTot()));

            }

        }
    }

    /**
     * The parameters and the local blankBitmap and canvas shadow the fields of the same names. The
     * preview never touches the main drawing.
     */
    public void drawPreview(int alt, int larg, ImageView imgViewPreview, List<Float> listaXpreview, List<Float> listaYpreview, double densitaPreview){


        listaXpreviewTemp = new ArrayList<>(); //utilizzo questa lista per memorizzare i valori convertiti in pixel in base alla densità
        listaYpreviewTemp = new ArrayList<>();

        for (int i=0; i< listaXpreview.size(); i++) {
            // This uses the convertiValori formula, with densitaPreview and the preview bounds in
            // place of densita and the drawing's bounds.
            listaXpreviewTemp.add(i,(float)(listaXpreview.get(i)*densitaPreview-xmin*densitaPreview+bordoX));
            listaYpreviewTemp.add(i,(float)(1200-(listaYpreview.get(i)*densitaPreview-ymin*densitaPreview+bordoY)));
        }


        Bitmap blankBitmap = Bitmap.createBitmap(larg, alt, Bitmap.Config.ARGB_8888); /*"createBitmap" mi crea il disegno, "larg" è la larghezza in pixel (ovvero 1200),
                                                           "alt" è la lunghezza in pixel (ovvero 1200)
                                                           "ARGB_8888" sono autoesplicatici (Alpha Red Green Blue)*/



        Canvas canvas = new Canvas(blankBitmap); //abilito il canvas per il disegno

         /*lista dei punti che servono disegnare
            0-1 lato di aggancio
            2-3 primo lato della nuova figura
            4-5 vertici aggiunti (5 solo per il rettangolo)
         */

        canvas.drawLine(listaXpreviewTemp.get(0),listaYpreviewTemp.get(0),listaXpreviewTemp.get(1),listaYpreviewTemp.get(1),paint);
        canvas.drawLine(listaXpreviewTemp.get(2),listaYpreviewTemp.get(2),listaXpreviewTemp.get(3),listaYpreviewTemp.get(3),paintpreview);
        canvas.drawLine(listaXpreviewTemp.get(3),listaYpreviewTemp.get(3),listaXpreviewTemp.get(4),listaYpreviewTemp.get(4),paintpreview);

        if (((WorkActivity)getActivity()).getFiguraAttuale().equals("Triangle")){
            canvas.drawLine(listaXpreviewTemp.get(4),listaYpreviewTemp.get(4),listaXpreviewTemp.get(2),listaYpreviewTemp.get(2),paintpreview);
        } else if (((WorkActivity)getActivity()).getFiguraAttuale().equals("Rectangle")){
            canvas.drawLine(listaXpreviewTemp.get(4),listaYpreviewTemp.get(4),listaXpreviewTemp.get(5),listaYpreviewTemp.get(5),paintpreview);
            canvas.drawLine(listaXpreviewTemp.get(5),listaYpreviewTemp.get(5),listaXpreviewTemp.get(2),listaYpreviewTemp.get(2),paintpreview);
        }

        imgViewPreview.setImageBitmap(blankBitmap);

        // This runs after the preview is drawn because it resets xmax, xmin, ymax, ymin and
        // densita, which were overwritten by the preview, back to the whole drawing's values.
        calcolaDensita();
    }

    public void trianglePreview(){

        //Potendo nel triangolo disporre sia a "sinistra' che a 'destra' del punto agganciato
        //dovevo considerare 2 possibilità di congiunzione.
        //I 4 valori inseriti sono:
        //il lato a,b,c ed il lato di aggancio

        // all'interno delle 2 possibilità di congiunzione si ha a sua volta la scelta
        // di mettere second triangolo internamente (le linee del primo e del secondo triangolo
        // si sovrappongo) o esternamente (le linee del primo e del secondo triangolo NON si sovrappongo)

        //le 4 scelte sono
        // 1 - orario e interno
        // 2 - orario e esterno
        // 3 - antiorario e interno
        // 4 - antiorario e esterno

        //abilito il canvas per fare la preview del disegno

        ImageView imgViewPreview = (ImageView)dialogAddSide.findViewById(R.id.imgViewPreview);
        // The dialog's views are looked up on every call. The first call must come before
        // aggiungiTriangolo adds listeners to edDistance and the checkboxes.
        edDistance = (EditText) dialogAddSide.findViewById(R.id.edDistance);
        checkBox = (CheckBox) dialogAddSide.findViewById(R.id.checkBox);
        checkBox2 = (CheckBox) dialogAddSide.findViewById(R.id.checkBox2);


        listaXpreview = new ArrayList<Float>();
        listaYpreview = new ArrayList<Float>();

        /*lista dei punti che servono disegnare
        0-1 lato di aggancio (scelto con la funzione "getNearestSegment")
        2-3 primo lato della nuova figura
        4-5 vertici aggiunti (il 5 serve solo per il rettangolo)
        */

        double temp;

        // The preview works in metres, taken from listaCoordinateFigure, not in pixels.
        temp = (double)(listaCoordinateFigure.get(index1).get(index2).get(0));
        listaXpreview.add(0,(float)temp);

        temp = (double)(listaCoordinateFigure.get(index1).get(index2).get(1));
        listaYpreview.add(0,(float)temp);

        // The converted and metric lists have the same sizes. When index2 is the last vertex, the
        // side wraps to vertex 0.
        if (index2+1 < listaCoordinateFigureConvertite.get(index1).size()){ //fino all'ultimo punto
            temp = (double)(listaCoordinateFigure.get(index1).get(index2 + 1).get(0));
            listaXpreview.add(1,(float)temp);

            temp = (double)(listaCoordinateFigure.get(index1).get(index2 + 1).get(1));
            listaYpreview.add(1,(float)temp);
        } else { //se l'ultimo punto è stato scelto
            temp = (double)(listaCoordinateFigure.get(index1).get(0).get(0));
            listaXpreview.add(1,(float)temp);

            temp = (double)(listaCoordinateFigure.get(index1).get(0).get(1));
            listaYpreview.add(1,(float)temp);
        }


        // The direction runs from vertex 1 to vertex 0 of the attachment side. Subtracting sin/cos
        // times a length therefore moves from vertex 0 toward vertex 1.
        double azimuthBA = calcAzimuth(listaXpreview.get(1), listaXpreview.get(0),listaYpreview.get(1), listaYpreview.get(0));

        // A lone "-" or "." is read as 0, so typing a sign or a point before the digits does not
        // break the parse.
        if (edDistance.getText().toString().replaceAll("[-.]", "").isEmpty() == true){
            distance = 0; //se la distanza non è stata inserita utilizzo il lato di aggancio senza spostamento
        } else {
            distance = Double.valueOf(edDistance.getText().toString());
        }


        latoUno = Double.valueOf(edSide1.getText().toString());
        latoDue = Double.valueOf(edSide2.getText().toString());
        latoTre = Double.valueOf(edSide3.getText().toString());

        latoAggancio = figureDaDisegnare.getLato(index1, index2);

        //ATTENZIONE PER L'AGGANCIO "LATO AGGANCIO" E "DISTANCE"
        //DISTANCE POSTIVO CALCOLA CON LATO AGGANCIO- DISTANZA
        //distance NEGATIVO CALCOLA CON LATO AGGANCIO+ DISTANZA
        //distance = 0 situazione perfetta


        if (checkBox.isChecked() == true){ /*se la checkbox è selezionata sposto il punto di LATO UNO + DISTANZA*/
            // Checked: vertex 2 lies latoUno + distance from vertex 0 along the side, and vertex 3
            // comes back latoUno toward vertex 0. Example: latoUno = 4 and distance = 1 put vertex
            // 2 at 5 and vertex 3 at 1 from vertex 0.
            listaXpreview.add(2, listaXpreview.get(0) - (float)(Math.sin(azimuthBA) * (latoUno + distance))); /*coordinata X del primo vertice della nuova figura*/
            listaXpreview.add(3, listaXpreview.get(2) + (float)(Math.sin(azimuthBA) * latoUno));/*coordinata X del secondo vertice della nuova figura*/
            listaYpreview.add(2, listaYpreview.get(0) - (float)(Math.cos(azimuthBA) * (latoUno + distance))); /*coordinata Y del primo vertice della nuova figura*/
            listaYpreview.add(3, listaYpreview.get(2) + (float)(Math.cos(azimuthBA) * latoUno));/*coordinata Y del secondo vertice della nuova figura*/
        } else { /*altrimenti sposto il punto di LATO AGGANCIO - DISTANZA*/
            // Unchecked: vertex 2 lies latoAggancio - distance from vertex 0, and vertex 3 is
            // latoUno closer to vertex 0. Example: latoAggancio = 10, latoUno = 4 and distance = 1
            // put vertex 2 at 9 and vertex 3 at 5. With distance 0, vertex 2 lands on vertex 1.
            listaXpreview.add(2, listaXpreview.get(0) - (float)(Math.sin(azimuthBA) * (latoAggancio - distance))); /*coordinata X del primo vertice della nuova figura*/
            listaXpreview.add(3, listaXpreview.get(2) + (float)(Math.sin(azimuthBA) * latoUno));/*coordinata X del secondo vertice della nuova figura*/
            listaYpreview.add(2, listaYpreview.get(0) - (float)(Math.cos(azimuthBA) * (latoAggancio - distance))); /*coordinata Y del primo vertice della nuova figura*/
            listaYpreview.add(3, listaYpreview.get(2) + (float)(Math.cos(azimuthBA) * latoUno));/*coordinata Y del secondo vertice della nuova figura*/
        }

        //determino l'angolo dei due lati nella parte di aggancio

        double angleABC = Math.acos((Math.pow(latoUno,2)+Math.pow(latoDue,2)-Math.pow(latoTre,2))/(2*latoUno*latoDue)); /*angolo all'interno del triangolo
                                                                                                                   compreso tra il lato uno ed il lato due*/

        if (orario){ /*se orario e' true
                      * facendo così abbiamo le coordinate del punto C del'aggiunta
                      */
            listaXpreview.add(4,(float) (listaXpreview.get(2) + Math.sin(angleABC + azimuthBA) * latoDue ));
            listaYpreview.add(4,(float) (listaYpreview.get(2) + Math.cos(angleABC + azimuthBA) * latoDue));

        } else { //altrimenti parto dal secondo vertice con l'angolo ruotato di 3.14

            // Otherwise vertex 4 starts from vertex 3, and the direction is turned a further π, so
            // the triangle lies on the other side.
            listaXpreview.add(4,(float) (listaXpreview.get(3) + Math.sin(angleABC + azimuthBA + Math.PI) * latoDue));
            listaYpreview.add(4,(float) (listaYpreview.get(3) + Math.cos(angleABC + azimuthBA + Math.PI) * latoDue));

        }

        //calcolo la densita che permette di vedere le figure nel canvas
        densitaPreview = 0;
        //determinp xmax, xmin, ymax, ymin per pesare il triangolo nel canvas

        //---------------------------------------XMAX e XMIN----------------------------------------
        if (listaXpreview.get(0) > listaXpreview.get(1)){
            // These overwrite the fields xmax, xmin, ymax and ymin with the preview's bounds, in
            // metres. drawPreview reads them and then calls calcolaDensita, which restores the
            // drawing's own bounds. That order must be kept.
            xmax = listaXpreview.get(0);
            xmin = listaXpreview.get(1);
        } else {
            xmax = listaXpreview.get(1);
            xmin = listaXpreview.get(0); //cerco la xmin (posizione più a sinistra)
        }
        //-----------------------------------YMAX e YMIN---------------------------------------------
        if (listaYpreview.get(0) > listaYpreview.get(1)){
            ymax = listaYpreview.get(0);
            ymin = listaYpreview.get(1);
        } else {
            ymax = listaYpreview.get(1);
            ymin = listaYpreview.get(0); //cerco la ymin (posizione più in basso)
        }

        for (int i=0; i< listaXpreview.size(); i++) {

            if (xmax < listaXpreview.get(i)) { //cerco la xmax (posizione più a destra)
                xmax = listaXpreview.get(i);
            } else if (xmin > listaXpreview.get(i)){
                xmin = listaXpreview.get(i); //cerco la xmin (posizione più a sinistra)
            }

            if (ymax < listaYpreview.get(i)) { //cerco l'ymax (posizione più in alto)
                ymax = listaYpreview.get(i);
            } else if (ymin > listaYpreview.get(i)){
                ymin = listaYpreview.get(i); //cerco l'ymin (posizione più in basso)
            }
        }

        // The preview is fitted into the same 1130 x 1080 px area as the main drawing, with no
        // zoom factor. Example: a 10 m wide, 5 m high preview gives min(113, 216) = 113 px per
        // metre.
        densitaPreview = Math.min(((1200 - bordoX*2) / Math.abs(xmax - xmin)), ((1200 - bordoY*2) / Math.abs(ymax - ymin)));

        drawPreview(1200, 1200, imgViewPreview, listaXpreview, listaYpreview, densitaPreview);
    }

    public void aggiungiRettangolo() {

        // Rectangles use only edSide1 (b) and edSide2 (h). edSide3 is hidden in this mode.
        if(edSide1.isFocused()){
            if (isEmpty(edSide2) == true){ //se 2 è vuoto
                edSide2.requestFocus(); //il fuoco passa al Side2
            } else if (isEmpty(edSide1) == true){ //se 1 è vuoto
                Toast.makeText(getActivity(), "Please complete all textfields", Toast.LENGTH_LONG).show();
            }
        } else if (edSide2.isFocused()){
            if (isEmpty(edSide1) == true){ //se 1 è vuoto
                edSide1.requestFocus(); //il fuoco passa al Side1
            }else if (isEmpty(edSide2) == true){ //se 2 è vuoto
                Toast.makeText(getActivity(), "Please complete all textfields", Toast.LENGTH_LONG).show();
            }
        }

        if (!isEmpty(edSide1) && !isEmpty(edSide2)) {
            boolean continua = true;

            // The first rectangle is attached at figure 0, side 0, like the first triangle.
            if (figureDaDisegnare.getNumeroFigure() == 0) {
                figureDaDisegnare.addRectangle(Double.valueOf(edSide1.getText().toString()), Double.valueOf(edSide2.getText().toString()), orario, 0, 0,positive);
            } else{ //se c'è già una figura precedente

                if (Double.parseDouble(edSide1.getText().toString()) != figureDaDisegnare.getLato(indiciLato.get(0).intValue(), indiciLato.get(1).intValue())) {

                    // While the dialog is open, the redraw and save below are left to the dialog's
                    // button.
                    continua = false;

                    latoAggancio = figureDaDisegnare.getLato(indiciLato.get(0).intValue(), indiciLato.get(1).intValue()); //lunghezza del lato al quale agganciare la nuova figura

                    dialogAddSide = new Dialog(getActivity());
                    dialogAddSide.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialogAddSide.setContentView(getActivity().getLayoutInflater().inflate(R.layout.dialog_add_side, null));
                    dialogAddSide.show();

                    // This must run before the listeners below, since it assigns edDistance and
                    // both checkboxes.
                    rectanglePreview();

                    Button btnDismissDialog = (Button) dialogAddSide.findViewById(R.id.btnDismissDialog);

                    btnDismissDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogAddSide.dismiss();
                            // This commits the values from the last rectanglePreview run, with the
                            // checkbox state at the moment of the press.
                            figureDaDisegnare.addRectangleDistante(latoUno, latoDue, latoAggancio, distance, listaXpreview, listaYpreview, orario, index1, index2,positive, checkBox.isChecked());
                            listaValori = figureDaDisegnare.getListaValori(); //faccio il get della listaValori la quale possiede valori nuovi in base al metodo 'addRectangleDistante'
                            listaCoordinateFigure = figureDaDisegnare.getListaCoordinate(); //faccio il get della listaCoordinate la quale possiede valori nuovi in base al metodo 'addRectangleDistante'
                            tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();

                            calcolaDensita();
                            convertiValori();
                            draw(1200,1200);
                            //--------------------------------------------------------------------------------------------------------------------------------------------------------------
                            if (index2 !=-1) {

                                if (index2+1 < listaCoordinateFigureConvertite.get(index1).size()) {
                                    canvas.drawLine(listaCoordinateFigureConvertite.get(index1).get(index2).get(0)+xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2).get(1)-yaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2 + 1).get(0)+xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2 + 1).get(1)-yaggiunta, selezione);
                                } else {
                                    canvas.drawLine(listaCoordinateFigureConvertite.get(index1).get(index2).get(0)+xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2).get(1)-yaggiunta, listaCoordinateFigureConvertite.get(index1).get(0).get(0)+xaggiunta, listaCoordinateFigureConvertite.get(index1).get(0).get(1)-yaggiunta, selezione);
                                }
                            }
                            //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------
                            saveAttuali = figureDaDisegnare; //salvo tutte le figure disegnate fino a quel momento

                            edSide1.setText("");
                            edSide2.setText("");
                            edSide3.setText("");

                            android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
                            ActionBar actionBar = activity.getSupportActionBar();
                            DecimalFormat decArea = new DecimalFormat("0.000");
                            actionBar.setTitle("TOT: " + decArea.format(figureDaDisegnare.getAreaTot()));

                            ((WorkActivity) getActivity()).setFigureDaDisegnare(figureDaDisegnare); //aggiorno figureDaDisegnare con i dati che avevo inserito

                            tinydb.putObject("saveAttuali", saveAttuali);

                        }
                    });



                    //ora calcolo la preview del rettangolo se l'utente sceglie

                    edDistance.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            rectanglePreview();
                        }
                    });


                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                checkBox2.setChecked(false);
                                rectanglePreview();
                            } else {
                                checkBox2.setChecked(true);
                                rectanglePreview();
                            }
                        }
                    });

                    checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                checkBox.setChecked(false);
                                rectanglePreview();
                            } else {
                                checkBox.setChecked(true);
                                rectanglePreview();
                            }
                        }
                    });

                } else { // il lato è uguale a quello di aggancio

                    // The typed base matches the tapped side, so the rectangle is attached there
                    // without a dialog.
                    figureDaDisegnare.addRectangle(Double.valueOf(edSide1.getText().toString()), Double.valueOf(edSide2.getText().toString()), orario, indiciLato.get(0), indiciLato.get(1), positive);

                }
            }

            // The same order as for triangles applies: density, side types, conversion, then draw.
            if (continua == true){
                calcolaDensita();
                tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
                convertiValori();
                draw(1200,1200);

                coordinateLato = new ArrayList<>();

                edSide1.setText("");
                edSide2.setText("");
                edSide3.setText("");

                edSide1.requestFocus();

                ((WorkActivity) getActivity()).setFragmentValues(listaValori, listaValoriConvertiti, listaCoordinateFigure,
                        listaCoordinateFigureConvertite, tipoLatiDaDisegnare, xmax, xmin, ymin, ymax,
                        densita, densitaWidth, densitaHeight, bordoX, bordoY, xaggiunta, yaggiunta, k, x, y, xiniziale, yiniziale,
                        x1, x2, y1, y2, figureDaDisegnare, positive);

                saveAttuali = figureDaDisegnare; //salvo tutte le figure disegnate fino a quel momento

                ((WorkActivity)getActivity()).setFigureDaDisegnare(figureDaDisegnare); //aggiorno figureDaDisegnare con i dati che avevo inserito

                tinydb.putObject("saveAttuali", saveAttuali);

                DecimalFormat decArea = new DecimalFormat("0.000");
                android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
                actionBar.setTitle("TOT: " + decArea.format(figureDaDisegnare.getAreaTot()));
            }
        }
    }

    public void rectanglePreview(){

        //Potendo nel rettangolo disporre sia a "sinistra' che a 'destra' del punto agganciato
        //dovevo considerare 2 possibilità di congiunzione.
        //I 3 valori inseriti sono:
        //il lato a,b ed il lato di aggancio

        // all'interno delle 2 possibilità di congiunzione si ha a sua volta la scelta
        // di mettere second rettangolo internamente (le linee del primo e del secondo rettangolo
        // si sovrappongo) o esternamente (le linee del primo e del secondo rettangolo NON si sovrappongo)

        //le 4 scelte sono
        // 1 - orario e interno
        // 2 - orario e esterno
        // 3 - antiorario e interno
        // 4 - antiorario e esterno

        //abilito il canvas per fare la preview del disegno

        ImageView imgViewPreview = (ImageView)dialogAddSide.findViewById(R.id.imgViewPreview);
        edDistance = (EditText) dialogAddSide.findViewById(R.id.edDistance);
        checkBox = (CheckBox) dialogAddSide.findViewById(R.id.checkBox);
        checkBox2 = (CheckBox) dialogAddSide.findViewById(R.id.checkBox2);


        listaXpreview = new ArrayList<Float>();
        listaYpreview = new ArrayList<Float>();

        /*lista dei punti che servono disegnare
        0-1 lato di aggancio (scelto con la funzione "getNearestSegment")
        2-3 primo lato della nuova figura
        4-5 vertici aggiunti
        */

        double temp;

        temp = (double)(listaCoordinateFigure.get(index1).get(index2).get(0));
        listaXpreview.add(0,(float)temp);

        temp = (double)(listaCoordinateFigure.get(index1).get(index2).get(1));
        listaYpreview.add(0,(float)temp);

        if (index2+1 < listaCoordinateFigureConvertite.get(index1).size()){ //fino all'ultimo punto
            temp = (double)(listaCoordinateFigure.get(index1).get(index2 + 1).get(0));
            listaXpreview.add(1,(float)temp);

            temp = (double)(listaCoordinateFigure.get(index1).get(index2 + 1).get(1));
            listaYpreview.add(1,(float)temp);
        } else { //se l'ultimo punto è stato scelto
            temp = (double)(listaCoordinateFigure.get(index1).get(0).get(0));
            listaXpreview.add(1,(float)temp);

            temp = (double)(listaCoordinateFigure.get(index1).get(0).get(1));
            listaYpreview.add(1,(float)temp);
        }


        double azimuthBA = calcAzimuth(listaXpreview.get(1), listaXpreview.get(0),listaYpreview.get(1), listaYpreview.get(0));

        if (edDistance.getText().toString().replaceAll("[-.]", "").isEmpty() == true){
            distance = 0; //se la distanza non è stata inserita utilizzo il lato di aggancio senza spostamento
        } else {
            distance = Double.valueOf(edDistance.getText().toString());
        }


        latoUno = Double.valueOf(edSide1.getText().toString());
        latoDue = Double.valueOf(edSide2.getText().toString());
        latoAggancio = figureDaDisegnare.getLato(index1, index2);

        //ATTENZIONE PER L'AGGANCIO "LATO AGGANCIO" E "DISTANCE"
        //DISTANCE POSTIVO CALCOLA CON LATO AGGANCIO- DISTANZA
        //distance NEGATIVO CALCOLA CON LATO AGGANCIO+ DISTANZA
        //distance = 0 situazione perfetta


        if (checkBox.isChecked() == true){ /*se la checkbox è selezionata sposto il punto di LATO UNO + DISTANZA*/
            listaXpreview.add(2, listaXpreview.get(0) - (float)(Math.sin(azimuthBA) * (latoUno + distance))); /*coordinata X del primo vertice del nuovo rettangolo*/
            listaXpreview.add(3, listaXpreview.get(2) + (float)(Math.sin(azimuthBA) * latoUno));/*coordinata X del secondo vertice del nuovo rettangolo*/
            listaYpreview.add(2, listaYpreview.get(0) - (float)(Math.cos(azimuthBA) * (latoUno + distance))); /*coordinata Y del primo vertice del nuovo rettangolo*/
            listaYpreview.add(3, listaYpreview.get(2) + (float)(Math.cos(azimuthBA) * latoUno));/*coordinata Y del secondo vertice del nuovo rettangolo*/
        } else { /*altrimenti sposto il punto di LATO AGGANCIO - DISTANZA*/
            listaXpreview.add(2, listaXpreview.get(0) - (float)(Math.sin(azimuthBA) * (latoAggancio - distance))); /*coordinata X del primo vertice del nuovo rettangolo*/
            listaXpreview.add(3, listaXpreview.get(2) + (float)(Math.sin(azimuthBA) * latoUno));/*coordinata X del secondo vertice del nuovo rettangolo*/
            listaYpreview.add(2, listaYpreview.get(0) - (float)(Math.cos(azimuthBA) * (latoAggancio - distance))); /*coordinata Y del primo vertice del nuovo rettangolo*/
            listaYpreview.add(3, listaYpreview.get(2) + (float)(Math.cos(azimuthBA) * latoUno));/*coordinata Y del secondo vertice del nuovo rettangolo*/
        }

        // A rectangle is a triangle-like attachment with a fixed right angle between side one and
        // side two.
        double angleABC = Math.PI/2;

        if (orario){ /*se orario e' true
                      * facendo così abbiamo le coordinate degli altri due vertici
                      */
            listaXpreview.add(4,(float) (listaXpreview.get(3) + Math.sin(angleABC + azimuthBA + Math.PI*2 ) * latoDue ));
            listaYpreview.add(4,(float) (listaYpreview.get(3) + Math.cos(angleABC + azimuthBA + Math.PI*2) * latoDue));

            // -sin(3π/2 + a) = cos(a) and -cos(3π/2 + a) = -sin(a), the same offset as vertex 4.
            // So 2-3-4-5 form a rectangle with sides latoUno and latoDue.
            listaXpreview.add(5,(float) (listaXpreview.get(2) - Math.sin(3*Math.PI/2 + azimuthBA) * latoDue ));
            listaYpreview.add(5,(float) (listaYpreview.get(2) - Math.cos(3*Math.PI/2 + azimuthBA) * latoDue));
        } else { //altrimenti ruoto l'angolo di 3.14
            // Here both offsets are (-cos(a), sin(a)), which puts the rectangle on the other side
            // of the attachment side.
            listaXpreview.add(4,(float) (listaXpreview.get(3) + Math.sin(angleABC + azimuthBA + Math.PI) * latoDue));
            listaYpreview.add(4,(float) (listaYpreview.get(3) + Math.cos(angleABC + azimuthBA + Math.PI) * latoDue));

            listaXpreview.add(5,(float) (listaXpreview.get(2) - Math.sin(Math.PI/2 + azimuthBA) * latoDue ));
            listaYpreview.add(5,(float) (listaYpreview.get(2) - Math.cos(Math.PI/2 + azimuthBA) * latoDue));
        }

        //calcolo la densita che permette di vedere le figure nel canvas
        densitaPreview = 0;
        //determinp xmax, xmin, ymax, ymin per pesare il rettangolo nel canvas

        //---------------------------------------XMAX e XMIN----------------------------------------
        if (listaXpreview.get(0) > listaXpreview.get(1)){
            xmax = listaXpreview.get(0);
            xmin = listaXpreview.get(1);
        } else {
            xmax = listaXpreview.get(1);
            xmin = listaXpreview.get(0); //cerco la xmin (posizione più a sinistra)
        }
        //-----------------------------------YMAX e YMIN---------------------------------------------
        if (listaYpreview.get(0) > listaYpreview.get(1)){
            ymax = listaYpreview.get(0);
            ymin = listaYpreview.get(1);
        } else {
            ymax = listaYpreview.get(1);
            ymin = listaYpreview.get(0); //cerco la ymin (posizione più in basso)
        }

        for (int i=0; i< listaXpreview.size(); i++) {

            if (xmax < listaXpreview.get(i)) { //cerco la xmax (posizione più a destra)
                xmax = listaXpreview.get(i);
            } else if (xmin > listaXpreview.get(i)){
                xmin = listaXpreview.get(i); //cerco la xmin (posizione più a sinistra)
            }

            if (ymax < listaYpreview.get(i)) { //cerco l'ymax (posizione più in alto)
                ymax = listaYpreview.get(i);
            } else if (ymin > listaYpreview.get(i)){
                ymin = listaYpreview.get(i); //cerco l'ymin (posizione più in basso)
            }
        }

        // The fit is the same as in the triangle preview: the smaller of the two pixel-per-metre
        // ratios.
        densitaPreview = Math.min((1200 - bordoX*2) / Math.abs(xmax - xmin), (1200 - bordoY*2) / Math.abs(ymax - ymin));

        drawPreview(1200, 1200, imgViewPreview, listaXpreview, listaYpreview, densitaPreview);
    }

    /**
     * ourView must already be set, because the touch listener is installed on it.
     * onActivityCreated looks it up first. Each call replaces the previous touch listener.
     */
    public void inizializzaEventi(){

        //Crea un oggetto GestureDetector e al suo interno, implementa
        //l'interfaccia onGestureListener
        final GestureDetector gesture = new GestureDetector(getActivity(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        //bisogna obbligatoriamente restituire true qui
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {

                        if (figureDaDisegnare.getNumeroFigure() > 0){

                            // distanceX is in view pixels and is scaled to bitmap pixels. Example:
                            // a 600 px wide view and a 30 px drag move the drawing 60 px.
                            // Subtracting makes the drawing follow the finger.
                            xaggiunta = xaggiunta - (distanceX*1200/ourView.getMeasuredWidth());
                            // draw subtracts yaggiunta from y, so adding distanceY here also moves
                            // the drawing with the finger.
                            yaggiunta = yaggiunta + (distanceY*1200/ourView.getMeasuredHeight());

                            draw(1200, 1200);

                            //--------------------------------------------------------------------------------------------------------------------------------------------------------------
                            if (index2 != -1) {

                                if (index2 + 1 < listaCoordinateFigureConvertite.get(index1).size()) {
                                    canvas.drawLine(listaCoordinateFigureConvertite.get(index1).get(index2).get(0) + xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2).get(1) - yaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2 + 1).get(0) + xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2 + 1).get(1) - yaggiunta, selezione);
                                } else {
                                    canvas.drawLine(listaCoordinateFigureConvertite.get(index1).get(index2).get(0) + xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2).get(1) - yaggiunta, listaCoordinateFigureConvertite.get(index1).get(0).get(0) + xaggiunta, listaCoordinateFigureConvertite.get(index1).get(0).get(1) - yaggiunta, selezione);
                                }
                            }
                            //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------
                        }

                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }

                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }

                    public boolean onDoubleTap(MotionEvent e) {
                        // A double tap resets pan and zoom. Only the figures shown through panning
                        // change; the figures themselves do not.
                        if (figureDaDisegnare.getNumeroFigure() > 0) {
                            xaggiunta = 0;
                            yaggiunta = 0;

                            k = 1; //azzero lo zoom
                            // densitaWidth and densitaHeight are still valid, so densita is
                            // rebuilt without scanning the bounds again.
                            densita = Math.min(densitaWidth,densitaHeight);
                            densita = densita * k;

                            convertiValori();

                            draw(1200, 1200);

                            //--------------------------------------------------------------------------------------------------------------------------------------------------------------
                            if (index2 != -1) {

                                if (index2 + 1 < listaCoordinateFigureConvertite.get(index1).size()) {
                                    canvas.drawLine(listaCoordinateFigureConvertite.get(index1).get(index2).get(0) + xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2).get(1) - yaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2 + 1).get(0) + xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2 + 1).get(1) - yaggiunta, selezione);
                                } else {
                                    canvas.drawLine(listaCoordinateFigureConvertite.get(index1).get(index2).get(0) + xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2).get(1) - yaggiunta, listaCoordinateFigureConvertite.get(index1).get(0).get(0) + xaggiunta, listaCoordinateFigureConvertite.get(index1).get(0).get(1) - yaggiunta, selezione);
                                }
                            }
                            //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------

                        }
                        return super.onDoubleTap(e);
                    }

                    public boolean onSingleTapUp(MotionEvent e) {
                        // The tap is scaled to bitmap pixels, and the pan is removed the opposite
                        // way draw applies it: x - xaggiunta, y + yaggiunta.
                        if (figureDaDisegnare.getNumeroFigure() > 0){
                            //cerco il lato più vicino al punto toccato (convertito nelle coordinate del canvas)
                            indiciLato = figureDaDisegnare.getNearestSegment((e.getX()*1200/ourView.getMeasuredWidth()) - xaggiunta, ((e.getY()*1200/ourView.getMeasuredHeight()) + yaggiunta), xmin, ymin, densita, bordoX, bordoY,1200,false,true);

                            // indiciLato holds [figure, start vertex of the side]. index1 and
                            // index2 always change together with it.
                            index1 = indiciLato.get(0); //indica quale figura è stata premuta
                            index2 = indiciLato.get(1); //indica il punto di inizio del lato premuto all'interno della figura

                            //rebuilt the canvas---------------------------------------------------------------------------------------------------------------------------------------------------------------------------

                            draw(1200,1200);

                            // When the side starts at the figure's last vertex, it ends at vertex
                            // 0.
                            if (index2+1 < listaCoordinateFigureConvertite.get(index1).size()) {
                                canvas.drawLine(listaCoordinateFigureConvertite.get(index1).get(index2).get(0)+xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2).get(1)-yaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2 + 1).get(0)+xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2 + 1).get(1)-yaggiunta, selezione);
                            } else {
                                canvas.drawLine(listaCoordinateFigureConvertite.get(index1).get(index2).get(0)+xaggiunta, listaCoordinateFigureConvertite.get(index1).get(index2).get(1)-yaggiunta, listaCoordinateFigureConvertite.get(index1).get(0).get(0)+xaggiunta, listaCoordinateFigureConvertite.get(index1).get(0).get(1)-yaggiunta, selezione);

                            }
                            ourView.setImageBitmap(blankBitmap);

                            //---------------------------------------------------------------------------------------------------------------------------------

                            //se uno dei campi è vuoto, nel primo edittext inserisco la misura del lato premuto e passo il focus al secondo

                            if (isEmpty(edSide1) || isEmpty(edSide2) || isEmpty(edSide3)){
                                // A tap fills edSide1 with the tapped side's exact length and
                                // moves focus to edSide2. OK then finds equal lengths and attaches
                                // the figure without the dialog.
                                edSide1.setText(String.valueOf(figureDaDisegnare.getLato(indiciLato.get(0), indiciLato.get(1))));
                                edSide2.requestFocus();
                            }

                            // The tapped side is kept as the previous selection.
                            indexold1 = index1;
                            indexold2 = index2;

                        }
                        return super.onSingleTapUp(e);
                    }
                });



        //scaleGDetector viene utilizzato grazie all' implementazione dell'inner class ScaleListener()
        scaleGDetector = new ScaleGestureDetector(getActivity(), new ScaleListener()); //inizializzo l'oggetto ScaleGestureDetector utilizzato per capire quando si effettua lo zoom pinch

        //passo ogni evento di tocco sull'immagine sia allo zoom che ai gesti
        ourView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both detectors see every event. Returning true keeps the whole gesture coming to
                // this view.
                scaleGDetector.onTouchEvent(event);      //gli passo 'event' per la gestione dello scaleFactor
                gesture.onTouchEvent(event);
                return true;
            }
        });

    }



    /**
     * Pinch zoom changes k and densita, rebuilds the pixel lists and redraws. The metric data
     * never changes.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener{

        //faccio l'override dei 3 metodi dell'interfaccia 'ScaleGestureDetector.OnScaleGestureListener'

        //chiameremo questo metodo quando si inizia a fare zoom--------------------------------------------------------------------------------------------------
        @Override
        public boolean onScaleBegin(ScaleGestureDetector sgd) {
            // Returning true lets the detector go on calling onScale for this gesture.
            return true;
        }

        //chiameremo questo metodo quando si finisce di fare zoom----------------------------------------------------------------------------------------------
        @Override
        public void onScaleEnd(ScaleGestureDetector sgd) {

        }

        //chiameremo questo metodo quando si sta facendo zoom--------------------------------------------------------------------------------------------------
        @Override
        public boolean onScale(ScaleGestureDetector sgd) {
            // As with the other gestures, there is nothing to zoom before the first figure.
            if (figureDaDisegnare.getNumeroFigure() == 0) {
                return true;
            }

            // Math.pow(x, 1) is x, so k is multiplied by the step's scale factor. Example: k = 1
            // and a factor of 1.1 give 1.1, and the next 1.1 gives 1.21.
            k = k * Math.pow(sgd.getScaleFactor(),1); //applico alla variabile 'k' il cambiamento della scala attuale


            // The density is rebuilt from the unzoomed densities, so zoom never compounds on a
            // value that was already zoomed.
            densita = Math.min(densitaWidth,densitaHeight);
            densita = densita * k;

            // Given the (x1, x2, y1, y2) order, theta is the direction from the focus point toward
            // (0, 0).
            double theta = calcAzimuth(sgd.getFocusX(), 0, sgd.getFocusY(), 0); //angolo del punto di zoom rispetto all'origine
            // This is the focus distance from the origin in bitmap pixels. Example: a 600 x 600
            // view with focus (150, 200) gives (300, 400) and l = 500.
            double l = Math.sqrt(Math.pow(sgd.getFocusX()*1200/ourView.getMeasuredWidth(),2) + Math.pow(sgd.getFocusY()*1200/ourView.getMeasuredHeight(),2)); //distanza del punto di zoom dall'origine

            if (sgd.getScaleFactor() >= 1) {
                if ((Math.sin(theta) * l) < (sgd.getFocusX()*1200/ourView.getMeasuredWidth())) {
                    // yaggiunta moves by the change in focus distance, (factor*l - l) projected on
                    // cos(theta). Example: factor 1.1 and l = 500 give 50*cos(theta).
                    yaggiunta = yaggiunta + (float)(((Math.pow(sgd.getScaleFactor(),1)*l) - l) * Math.cos(theta));

                } else {
                    yaggiunta = yaggiunta + (float)(((Math.pow(sgd.getScaleFactor(),1)*l) - l) * Math.cos(theta));
                }
            } else {
                if ((Math.sin(theta) * l) < (sgd.getFocusX()*1200/ourView.getMeasuredWidth())){
                    yaggiunta = yaggiunta + (float)(((Math.pow(sgd.getScaleFactor(),1)*l) - l) * Math.cos(theta));
                }else {
                    yaggiunta = yaggiunta + (float)(((Math.pow(sgd.getScaleFactor(),1)*l) - l) * Math.cos(theta));
                }
            }

            // k and densita must be updated before conversion, and conversion must come before
            // draw.
            convertiValori();

            draw(1200,1200);


            //---------------------------------------------------------------------------------------------------------------------------------------------------------------------------

            return true;
        }
    }
}
