/*
 * Drives the export screen of a survey: after the activity is created it fills a page spinner,
 * wires the print, CAD-export, help and unlock buttons, and mirrors three print-option checkboxes
 * into TinyDB keys. Printing saves the chosen page index, date and title in TinyDB before starting
 * ActivityExportA4. CAD export needs write permission to external storage, then saves the AutoCAD
 * script built by creaCADImageScript into a folder there. That script comes from three passes over
 * one vertex list, for continuous edges, dashed edges and figure numbers, all indexed by a running
 * vertex counter. The survey is read from the host for the page count, then replaced by the copy
 * stored in TinyDB, which the script uses.
 */
package almeza.surveyorcalculator;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * Classe che rappresenta il frame di esportazione
 * 
 * 
 */
public class FragmentExport extends Fragment {

    /**
     * Starts empty from the constructor and is reassigned to the visible values each time the CAD
     * script is built.
     */
    List<List<Double>> listaValori;
    List<List<List<Double>>> listaCoordinateFigure;
    List<String> nomiStazioni = new ArrayList<String>();
    /**
     * Rebuilt on every creaCADImageScript call: one list per figure, each point a two-element [x,
     * y] float list.
     */
    List<List<List<Float>>> listaCoordinateFigureConvertite;
    /**
     * Set to the current figure's converted coordinates at the start of each figure in all three
     * script passes.
     */
    List<List<Float>> listaCoordinateFigureConvertiteTemp;
    /**
     * Rebuilt on every creaCADImageScript call as one [x, y] pair per vertex, in the same order as
     * the running step counter used by the passes.
     */
    List<List<Float>> listaValoriConvertiti;
    /**
     * Page labels "1" to "n" backing the spinner; cleared before refilling so a repeated
     * onActivityCreated does not append a second set.
     */
    List<String> arrayPag = new ArrayList<String>();
    Button btnExportSurvey, btnBuyExportAndLines, btnUnlock, btnExport, btnCadExport;
    ImageButton btnCadHelp;
    CheckBox checkBoxId, checkBoxPrintQuotes, checkBoxTable;
    Communicator comm;
    /**
     * Set true in onActivityCreated and cleared by the first onResume that follows.
     */
    boolean primoCheck;
    EditText edDate, edTitle;
    Spinner spinnerPage;
    TinyDB tinydb;
    /**
     * saveAttuali starts as an empty FigureRilievo but is replaced by the object stored in TinyDB,
     * which then also becomes figureDaDisegnare.
     */
    FigureRilievo figureDaDisegnare, saveAttuali = new FigureRilievo();
    /**
     * One line-type string per edge, indexed by the same step counter as listaValoriConvertiti;
     * only "Continuos" and "Dashed" produce edges in the CAD script.
     */
    List<String> tipoLatiDaDisegnare;


    /***
     * costruttore
     */
    public FragmentExport() {
        this.listaValori = new ArrayList<List<Double>>();
    }

    /***
     * inizializzo il fragment
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Only inflates; the views are looked up later through the activity in onActivityCreated,
        // so they must be attached by then.
        return inflater.inflate(R.layout.export_layout, container, false);
    }

    /***
     * metodo che configura la view dopo la sua creazione
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tinydb = new TinyDB(this.getActivity().getApplicationContext());
        // Written before the restore checks below, so the printQuotes check there always finds
        // true and never unchecks that box.
        tinydb.putBoolean("printQuotes", true);

        // aggiungo il jbanner
        final AdView mAdView = (AdView) getActivity().findViewById(R.id.adViewExport);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        primoCheck = true;

        btnExportSurvey = (Button) getActivity().findViewById(R.id.btnExportSurvey);
        btnUnlock = (Button) getActivity().findViewById(R.id.btnUnlock);
        btnBuyExportAndLines = (Button) getActivity().findViewById(R.id.btnBuyExportAndLines);
        edDate = (EditText) getActivity().findViewById(R.id.edDate);
        edTitle = (EditText) getActivity().findViewById(R.id.edTitle);
        spinnerPage = (Spinner) getActivity().findViewById(R.id.spinnerPage);
        btnCadHelp = (ImageButton) getActivity().findViewById(R.id.btnCadHelp);
        btnCadExport = (Button) getActivity().findViewById(R.id.btnCadExport);
        // The host must be a WorkActivity; any other activity makes this cast throw
        // ClassCastException.
        comm = (WorkActivity) getActivity();

        // setto la data corrente nel campo di testo
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        final String currentDateandTime = sdf.format(new Date());
        edDate.setText(currentDateandTime);

        // recupero il rilievo da disegnare
        figureDaDisegnare = ((WorkActivity) getActivity()).getfigureDaDisegnare();

        // calcolo il numero di pagine
        int pages = (int) Math.ceil(figureDaDisegnare.getNumeroFigureVisibili() / 36.0);

        // popolo lo spinner
        arrayPag.clear();
        // The page count above is ceil(visible figures / 36.0): 36 figures give 1 page, 37 give 2,
        // and 0 leave the spinner empty. It uses the host's survey, not the stored one loaded
        // later.
        for (int i = 1; i <= pages; i++) {
            arrayPag.add(String.valueOf(i));
        }
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayPag);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerPage.setAdapter(spinnerArrayAdapter);

        // pulsante stampa
        btnExport = (Button) getActivity().findViewById(R.id.btnExport);
        btnExport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                print();
            }
        });

        // pulsante stampa CAD
        btnCadExport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Without the permission, API 23 and above ask for it with request code 1, the
                // value onRequestPermissionsResult checks; below API 23 nothing is done.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // Ask user for permissions
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                    }
                } else {
                    // Go ahead
                    creaCADExport();

                }

            }
        });

        // pulsante aiuto
        btnCadHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                comm.OpenCadHelpDialog();

            }
        });

        // listener del pulsante unlock
        btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comm.startInAppPurchase();
            }
        });

        checkBoxId = (CheckBox) getActivity().findViewById(R.id.checkBoxId);
        checkBoxPrintQuotes = (CheckBox) getActivity().findViewById(R.id.checkBoxPrintQuotes);
        checkBoxTable = (CheckBox) getActivity().findViewById(R.id.checkBoxTable);


        // Each checkbox copies its state into its own TinyDB key (printQuotes, printTable,
        // printId), so the options persist across screens.
        checkBoxPrintQuotes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

                if (isChecked) {
                    tinydb.putBoolean("printQuotes", true);
                } else {
                    tinydb.putBoolean("printQuotes", false);
                }

            }
        });

        checkBoxTable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

                if (isChecked) {
                    tinydb.putBoolean("printTable", true);
                } else {
                    tinydb.putBoolean("printTable", false);
                }
            }
        });

        checkBoxId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

                if (isChecked) {
                    tinydb.putBoolean("printId", true);
                } else {
                    tinydb.putBoolean("printId", false);
                }
            }
        });

        // setto la checkbox dalla memoria
        if (!tinydb.getBoolean("printQuotes")) {
            // Only the false case is restored; a stored true leaves the box as inflated. The
            // listeners are already attached, so setChecked(false) also writes false back,
            // matching the stored value.
            checkBoxPrintQuotes.setChecked(false);
        }

        if (!tinydb.getBoolean("printTable")) {
            checkBoxTable.setChecked(false);
        }

        if (!tinydb.getBoolean("printId")) {
            checkBoxId.setChecked(false);
        }


        // The stored survey replaces the one fetched from the host above; the CAD script and the
        // line types are taken from this copy.
        Object tempRilievo = tinydb.getObject("saveAttuali", FigureRilievo.class);
        saveAttuali = (FigureRilievo) tempRilievo;
        figureDaDisegnare = saveAttuali;
        tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();

        // controllo l'abbonamento
        comm.checkAbbonamento();

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        // The period is given in seconds, so hits are dispatched every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        // creo il nome del frame principale
        String tracker_id = "Image~FrameExport";
        // Create and assign tracker ID
        Tracker mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        // aggiungo il nome della activity
        mTracker.setScreenName(tracker_id);
        // il nome dell'app
        mTracker.setAppName("Surveyor Calculator");
        // identificatori pubblicitari
        mTracker.enableAdvertisingIdCollection(true);
        // report auotomtici delle activity
        mTracker.enableAutoActivityTracking(true);
        // exception reporting
        mTracker.enableExceptionReporting(true);
    }

    /***
     * metodo che gestisce il resume
     */
    @Override
    public void onResume() {
        super.onResume();

        // azzero il flag del primo check
        if (primoCheck) {
            primoCheck = false;
        }
    }

    /***
     * metodo che lancia la stampa
     *
     */
    public void print() {

        // Stores the spinner position, which is zero-based (label "1" is saved as 0), together
        // with date and title, all written before the next activity starts.
        tinydb.putInt("pagina", spinnerPage.getSelectedItemPosition());
        tinydb.putString("dateExport", edDate.getText().toString());
        tinydb.putString("titleExport", edTitle.getText().toString());

        Intent intent = new Intent(getActivity(), ActivityExportA4.class);
        startActivity(intent);
    }

    /***
     * metodo che chiarifica i bottoni
     */
    public void setPrintBtnVisible() {
        // Export, CAD export and help become visible and unlock is hidden; setBuyBtnVisible does
        // the reverse. Both need onActivityCreated to have run first, since btnExport is assigned
        // there.
        btnUnlock.setVisibility(View.GONE);
        btnExport.setVisibility(View.VISIBLE);
        btnCadExport.setVisibility(View.VISIBLE);
        btnCadHelp.setVisibility(View.VISIBLE);

    }

    /***
     * metodo che chiarifica i bottoni
     */
    public void setBuyBtnVisible() {
        btnUnlock.setVisibility(View.VISIBLE);
        btnExport.setVisibility(View.GONE);
        btnCadExport.setVisibility(View.GONE);
        btnCadHelp.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // grantResults is not checked, so on denial the write is still attempted and an
        // IOException ends in the failure toast.
        if (requestCode == 1) {
            //After asking permission again
            creaCADExport();
        }
    }

    public void creaCADExport() {

        // The name embeds the locale's current date-time format and uses the .scr script
        // extension.
        String fileName ="CAD Export " + DateFormat.getDateTimeInstance().format(new Date() ) + ".scr";
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "Surveyor calculator");
        if (!root.exists()) {
            root.mkdirs(); // this will create folder.
        }
        File filepath = new File(root, fileName);  // file path to save
        // Same path as root, used only for the toast text; since root was created above, the
        // /sdcard fallback is reached only if that creation failed.
        File directory = new File(Environment.getExternalStorageDirectory() + "/Surveyor calculator");
        if (!directory.exists()) {

            directory = new File("/sdcard/Surveyor calculator/");
            directory.mkdirs();

        }

        FileWriter fileWriter;
        try {
            // FileWriter replaces any file of the same name. Only IOException is caught; runtime
            // exceptions thrown while building the script propagate to the caller.
            fileWriter = new FileWriter(filepath);

            String imageCAD = creaCADImageScript();
            fileWriter.append(imageCAD);

            fileWriter.flush();
            fileWriter.close();

            Toast.makeText(getActivity(), "AutoCAD file exported in " + new File(directory, fileName), Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "AutoCAD file not exported", Toast.LENGTH_LONG).show();
        }
    }

    /***
     * metodo che crea il file per autocad
     */
    public String creaCADImageScript() {

        listaCoordinateFigureConvertite = new ArrayList<List<List<Float>>>();
        listaValoriConvertiti = new ArrayList<List<Float>>();

        String risultato = "";
        // A factor of 1.0 copies the values unchanged apart from the narrowing to float.
        double fattoreConversione = 1.0;

        listaValori = figureDaDisegnare.getListaValoriVisibili();
        listaCoordinateFigure = figureDaDisegnare.getListaCoordinate();

        // converto i settingi
        for (int i = 0; i < figureDaDisegnare.getListaValori().size(); i++) {
            // creo il punto osservato
            final List<Float> listaValoriConvertitiTemp = new ArrayList<Float>();
            // Each vertex of getListaValori() yields its first two numbers as x and y, in list
            // order; the step counter in the passes indexes this list.
            listaValoriConvertitiTemp.add((float) (figureDaDisegnare.getListaValori().get(i).get(0) * fattoreConversione));
            listaValoriConvertitiTemp.add((float) (figureDaDisegnare.getListaValori().get(i).get(1) * fattoreConversione));
            listaValoriConvertiti.add(listaValoriConvertitiTemp);

        }

        for (int i = 0; i < listaCoordinateFigure.size(); i++) {

            // creo la lista delle coordinate convertite
            final List<List<Float>> listaCoordinateFigureConvertiteTemp = new ArrayList<List<Float>>();

            for (int j = 0; j < listaCoordinateFigure.get(i).size(); j++) {

                // creo il punto osservato
                final List<Float> listaCoordinateFigureConvertiteTemp2 = new ArrayList<Float>();
                listaCoordinateFigureConvertiteTemp2.add((float) (listaCoordinateFigure.get(i).get(j).get(0) * fattoreConversione));
                listaCoordinateFigureConvertiteTemp2.add((float) (listaCoordinateFigure.get(i).get(j).get(1) * fattoreConversione));
                listaCoordinateFigureConvertiteTemp.add(listaCoordinateFigureConvertiteTemp2);
            }
            listaCoordinateFigureConvertite.add(listaCoordinateFigureConvertiteTemp);
        }

        // disegno la figura punto a punto
        int stepContiuos = 0;
        // Shared by all three passes and reset only on a figure's closing edge, so it ends each
        // pass at 0 only if every getLatiFigura(i) equals that figure's point count.
        int latiPassati = 0;
        double mediaX, mediaY;
        int latiFigura;

        /////////////// CONTINUOS ///////////////////

        // scrivo i layer necessari
        risultato += "layer\nn\nContinuos\nn\nDashed\n\n";

        // Running vertex index over all figures; it also indexes tipoLatiDaDisegnare. The header
        // above runs LAYER with the New option twice, creating layers Continuos and Dashed, and
        // the blank line ends the command.
        int step = 0;
        // Each figure contributes as many edges as it has points in listaCoordinateFigure, and
        // those edges consume the same number of entries of listaValoriConvertiti.
        for (int i = 0; i < listaCoordinateFigure.size(); i++) {
            mediaX = 0;
            mediaY = 0;

            latiFigura = figureDaDisegnare.getLatiFigura(i);

            listaCoordinateFigureConvertiteTemp = listaCoordinateFigureConvertite.get(i);

            for (int j = 0; j < listaCoordinateFigure.get(i).size(); j++) {

                latiPassati++;

                float x1 = listaValoriConvertiti.get(step).get(0);
                float y1 = listaValoriConvertiti.get(step).get(1);
                float x2, y2;

                // Edges join consecutive vertices until the figure's last one, which closes back
                // to its first. For a 4-sided figure starting at step 10, steps 10 to 12 join to
                // 11 to 13, and step 13 joins to 13 - 4 + 1 = 10.
                if (latiPassati != latiFigura) {
                    x2 = listaValoriConvertiti.get(step + 1).get(0);
                    y2 = listaValoriConvertiti.get(step + 1).get(1);

                } else {
                    x2 = listaValoriConvertiti.get(step - latiFigura + 1).get(0);
                    y2 = listaValoriConvertiti.get(step - latiFigura + 1).get(1);
                    latiPassati = 0;
                }


                if ("Continuos".equals(tipoLatiDaDisegnare.get(step))) {
                    // Only the first continuous edge in the whole survey switches the layer and
                    // opens a _line command; every later one appends a point pair to that same
                    // command.
                    if (stepContiuos == 0) {

                        // scrivo che mi voglio mettere sul layer corretto
                        risultato += "_layer\n" +
                                "r\n" +
                                "Continuos\n\n";

                        // For example, an edge from (0,0) to (3,0) writes "_line 0.0,0.0 3.0,0.0"
                        // because floats print with a decimal part.
                        risultato += "_line " + x1 + "," + y1 + " " + x2 + "," + y2 + "  \n";
                    } else {

                        risultato += x1 + "," + y1 + " " + x2 + "," + y2 + "  \n";
                    }

                    stepContiuos++;
                }

                // calcolo la media dei punti della figura
                mediaX += x1;
                mediaY += y1;

                step++;
            }
        }
        // The terminating lines are added only when at least one continuous edge was written, so
        // an empty section leaves no open command.
        if (stepContiuos > 0) {
            risultato += "0,0 0,0 0,0\n" +
                    "_close\n";
        }

        /////////////// DASHED ///////////////////

        int stepDashed = 0;
        // Restarts the vertex index for the dashed pass; latiPassati carries over and is expected
        // to be 0 here.
        step = 0;
        for (int i = 0; i < listaCoordinateFigure.size(); i++) {
            mediaX = 0;
            mediaY = 0;
            latiFigura = figureDaDisegnare.getLatiFigura(i);

            listaCoordinateFigureConvertiteTemp = listaCoordinateFigureConvertite.get(i);

            for (int j = 0; j < listaCoordinateFigure.get(i).size(); j++) {

                latiPassati++;

                float x1 = listaValoriConvertiti.get(step).get(0);
                float y1 = listaValoriConvertiti.get(step).get(1);
                float x2, y2;

                if (latiPassati != latiFigura) {
                    x2 = listaValoriConvertiti.get(step + 1).get(0);
                    y2 = listaValoriConvertiti.get(step + 1).get(1);

                } else {
                    x2 = listaValoriConvertiti.get(step - latiFigura + 1).get(0);
                    y2 = listaValoriConvertiti.get(step - latiFigura + 1).get(1);
                    latiPassati = 0;
                }


                if ("Dashed".equals(tipoLatiDaDisegnare.get(step))) {
                    risultato.replace("_line " + x1 + "," + y1 + " " + x2 + "," + y2 + "  \n", "");


                    // The first dashed edge loads the ACAD_ISO03W100 line type, applies it to the
                    // Dashed layer, sets ltscale to 0.01 and opens a _line command; later dashed
                    // edges only append point pairs.
                    if (stepDashed == 0) {

                        // scrivo che mi voglio mettere sul layer corretto
                        risultato += "_linetype _load ACAD_ISO03W100 \n\n";
                        risultato += "_layer\n" +
                                "r\n" +
                                "Dashed\n" +
                                "t\n" +
                                "ACAD_ISO03W100 \n\n";

                        // scrivo che creo una linea col tipo regolamentare
                        risultato += "_setvar ltscale 0.01\n\n  ";

                        risultato += "_line " + x1 + "," + y1 + " " + x2 + "," + y2 + "  \n";
                    } else {
                        risultato += x1 + "," + y1 + " " + x2 + "," + y2 + "  \n";
                    }

                    stepDashed++;
                }

                // calcolo la media dei punti della figura
                mediaX += x1;
                mediaY += y1;

                step++;
            }
        }
        // Closes the dashed command only if at least one dashed edge was written.
        if (stepDashed > 0) {
            risultato += "0,0 0,0 0,0\n" +
                    "_close\n";
        }


        /////////////// TEXT ///////////////////

        risultato += "layer\n" +
                "n\n" +
                "Text\n\n";

        // Creates the Text layer, then switches to it before any label is written.
        risultato += "_layer\n" +
                "r\n" +
                "Text\n\n";

        // In this pass step advances inside both branches rather than at the loop end, which gives
        // the same sequence as the earlier passes.
        step = 0;
        for (int i = 0; i < listaCoordinateFigure.size(); i++) {
            mediaX = 0;
            mediaY = 0;
            latiFigura = figureDaDisegnare.getLatiFigura(i);

            listaCoordinateFigureConvertiteTemp = listaCoordinateFigureConvertite.get(i);

            for (int j = 0; j < listaCoordinateFigure.get(i).size(); j++) {

                latiPassati++;

                float x1 = listaValoriConvertiti.get(step).get(0);
                float y1 = listaValoriConvertiti.get(step).get(1);
                float x2, y2;

                if (latiPassati != latiFigura) {
                    x2 = listaValoriConvertiti.get(step + 1).get(0);
                    y2 = listaValoriConvertiti.get(step + 1).get(1);
                    step++;
                } else {
                    x2 = listaValoriConvertiti.get(step - latiFigura + 1).get(0);
                    y2 = listaValoriConvertiti.get(step - latiFigura + 1).get(1);
                    step++;
                    latiPassati = 0;
                }

                // calcolo la media dei punti della figura
                mediaX += x1;
                mediaY += y1;

            }
            // Only figures whose area is visible get a label; the sums become the plain mean of
            // the vertices, e.g. a square (0,0),(2,0),(2,2),(0,2) gives (1,1).
            if (figureDaDisegnare.getAreaVisible(i)) {
                // creo il testo da stampare a centro
                mediaX /= figureDaDisegnare.getLatiFigura(i);
                mediaY /= figureDaDisegnare.getLatiFigura(i);

                if (figureDaDisegnare.getBaricentroVisible(i)) {

                    // scrivo il numero della figura nel suo baricentro
                    final String testoPt = String.valueOf(i + 1);

                    // misuro il testo per ricavarne il rapporto larghezza/altezza
                    TextView textView = new TextView(getContext());
                    textView.setText(testoPt);
                    // Measuring with unspecified specs gives the view's natural size, used only
                    // for the width-to-height ratio: a 30x60 px measure at height 0.2 gives width
                    // 0.1.
                    textView.measure(0, 0);

                    double heightTxt = 0.2;
                    double widthTxt = textView.getMeasuredWidth() * heightTxt / textView.getMeasuredHeight();

                    // The label is shifted left by its full width and down by half its height; for
                    // the square above with width 0.1 the point is (0.9, 0.9).
                    double xTxt = mediaX - widthTxt;
                    double yTxt = mediaY - heightTxt / 2;

                    // Writes a _text command with insertion point, height, rotation 0 and the
                    // figure number i + 1.
                    risultato += "_text\n" +
                            xTxt + "," + yTxt + " " + heightTxt + " " + "0" + " " + testoPt + "\n";
                }
            }

        }

        // Switches back to layer "0" so the script leaves the drawing on that layer.
        risultato += "_layer\n" +
                "r\n" +
                "0\n\n";


        return risultato;
    }
}
