/*
 * Renders a saved survey of triangles and rectangles onto a fixed-size page view. On API 19 and
 * later it sends that page to the Android print framework; below API 19 it saves the page as a
 * JPEG in the media store and opens it in a viewer. onCreate loads the figures and settings from
 * TinyDB, then runs calcolaDensita, convertiValori and draw in that order, because each step reads
 * the fields the one before it fills. When printTable is set, aggiornaTabella also fills one page
 * of a 36-row table, chosen by the stored "pagina" index. onResume waits for layout, captures the
 * page into a 3508 by 2480 bitmap with getBitmapFromView and hands it on, and the flags primoAvvio
 * and ultimaStampa make the next resume close the activity.
 */
package almeza.surveyorcalculator;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * All state is kept in fields: the figure data in figureDaDisegnare, the converted pixel
 * coordinates in listaValoriConvertiti and listaCoordinateFigureConvertite, and the table cells in
 * seven parallel lists of 36 TextViews.
 */
public class ActivityExportA4 extends AppCompatActivity {

    /**
     * Previous values of the "widthStampa" and "heigthStampa" settings, read before onCreate
     * overwrites them.
     */
    int preLarghezza;
    int preAltezza;
    List<List<String>> listaDati = new ArrayList<>();
    List<List<Double>> listaValori = new ArrayList<>();
    /**
     * Read from the "printQuotes" setting; when false, draw skips every side-length label.
     */
    boolean drawQuotes;
    /**
     * Replaced in onCreate by the object loaded from TinyDB under "saveAttuali"; figureDaDisegnare
     * then refers to that same object.
     */
    FigureRilievo saveAttuali = new FigureRilievo();
    FigureRilievo figureDaDisegnare;
    /**
     * Used by onResume to send the captured bitmap to the print framework on API 19 and later.
     */
    PrintHelper photoPrinter;
    LinearLayout layout;
    int altExport;
    int largExport;
    TinyDB tinydb;
    int pages;
    Bitmap map;
    ViewGroup.LayoutParams params;
    /**
     * densita is pixels per survey unit, set by calcolaDensita as the smaller of densitaWidth and
     * densitaHeight times k, so the whole figure fits in both directions.
     */
    double densita, densitaWidth, densitaHeight;
    boolean primoAvvioContenitore, primoAvvio;
    /**
     * Bounding box of the visible points in survey units, set by calcolaDensita and reused by
     * convertiValori and draw for offsets and centring.
     */
    double xmin, xmax, ymin, ymax;
    /**
     * k multiplies densita and the label shifts in draw; onCreate sets it to 1.
     */
    double k, focusX, focusY, xaggiunta, yaggiunta;
    /**
     * Zero-based page index read from "pagina"; it picks which block of 36 visible figures the
     * table shows and the page number in the print title.
     */
    int j;
    /**
     * Per figure, its vertices as [x, y] in survey units, taken from figureDaDisegnare by
     * calcolaDensita.
     */
    List<List<List<Double>>> listaCoordinateFigure;
    /**
     * One [x, y] pixel pair per side start point, in the same order as
     * figureDaDisegnare.getListaValori(); draw walks it with a single running index across all
     * figures.
     */
    List<List<Float>> listaValoriConvertiti;
    /**
     * Per figure, its vertex list converted to pixels; draw uses it only to build the filled
     * outline path.
     */
    List<List<List<Float>>> listaCoordinateFigureConvertite;
    List<List<Float>> listaCoordinateFigureConvertiteTemp;
    /**
     * paintPreDashed is opaque white and is drawn under paintDashed, so the gaps of a dashed side
     * show white rather than whatever lies beneath.
     */
    Paint paintpreview, paint, paintBaricentro, paintDashed, paintPreDashed, wallpaintPos, wallpaintNeg;
    /**
     * Margins in pixels kept free on the left and right (bordoX) and on the top and bottom
     * (bordoY) of the drawing canvas.
     */
    double bordoX, bordoY;
    /**
     * Line style per side, indexed by the same running index as listaValoriConvertiti; draw
     * handles "Continuos" and "Dashed".
     */
    List<String> tipoLatiDaDisegnare;
    /**
     * Set to true once the page has been captured and handed off; the next onResume then finishes
     * the activity.
     */
    boolean ultimaStampa;

    LinearLayout valuesLay, surveyLay, linLayExp;

    TextView tViewSheet, tViewDate, tViewTitle;
    TextView  tViewName1, tViewName2, tViewName3, tViewName4, tViewName5, tViewName6, tViewName7, tViewName8,
            tViewName9, tViewName10, tViewName11, tViewName12, tViewName13, tViewName14, tViewName15, tViewName16,
            tViewName17, tViewName18, tViewName19, tViewName20, tViewName21, tViewName22, tViewName23, tViewName24,
            tViewName25, tViewName26, tViewName27, tViewName28, tViewName29, tViewName30, tViewName31, tViewName32,
            tViewName33, tViewName34, tViewName35, tViewName36, tViewId1, tViewId2, tViewId3, tViewId4, tViewId5,
            tViewId6, tViewId7, tViewId8, tViewId9, tViewId10, tViewId11, tViewId12, tViewId13, tViewId14, tViewId15,
            tViewId16, tViewId17, tViewId18, tViewId19, tViewId20, tViewId21, tViewId22, tViewId23, tViewId24, tViewId25,
            tViewId26, tViewId27, tViewId28, tViewId29, tViewId30, tViewId31, tViewId32, tViewId33, tViewId34, tViewId35,
            tViewId36, tViewSt1, tViewSt2, tViewSt3, tViewSt4, tViewSt5, tViewSt6, tViewSt7, tViewSt8, tViewSt9, tViewSt10,
            tViewSt11, tViewSt12, tViewSt13, tViewSt14, tViewSt15, tViewSt16, tViewSt17, tViewSt18, tViewSt19, tViewSt20,
            tViewSt21, tViewSt22, tViewSt23, tViewSt24, tViewSt25, tViewSt26, tViewSt27, tViewSt28, tViewSt29, tViewSt30,
            tViewSt31, tViewSt32, tViewSt33, tViewSt34, tViewSt35, tViewSt36, tViewDist1, tViewDist2, tViewDist3, tViewDist4,
            tViewDist5, tViewDist6, tViewDist7, tViewDist8, tViewDist9, tViewDist10, tViewDist11, tViewDist12, tViewDist13,
            tViewDist14, tViewDist15, tViewDist16, tViewDist17, tViewDist18, tViewDist19, tViewDist20, tViewDist21,
            tViewDist22, tViewDist23, tViewDist24, tViewDist25, tViewDist26, tViewDist27, tViewDist28, tViewDist29,
            tViewDist30, tViewDist31, tViewDist32, tViewDist33, tViewDist34, tViewDist35, tViewDist36, tViewAz1, tViewAz2,
            tViewAz3, tViewAz4, tViewAz5, tViewAz6, tViewAz7, tViewAz8, tViewAz9, tViewAz10, tViewAz11, tViewAz12, tViewAz13,
            tViewAz14, tViewAz15, tViewAz16, tViewAz17, tViewAz18, tViewAz19, tViewAz20, tViewAz21, tViewAz22, tViewAz23,
            tViewAz24, tViewAz25, tViewAz26, tViewAz27, tViewAz28, tViewAz29, tViewAz30, tViewAz31, tViewAz32, tViewAz33,
            tViewAz34, tViewAz35, tViewAz36, tViewX1, tViewX2, tViewX3, tViewX4, tViewX5, tViewX6, tViewX7, tViewX8, tViewX9,
            tViewX10, tViewX11, tViewX12, tViewX13, tViewX14, tViewX15, tViewX16, tViewX17, tViewX18, tViewX19, tViewX20,
            tViewX21, tViewX22, tViewX23, tViewX24, tViewX25, tViewX26, tViewX27, tViewX28, tViewX29, tViewX30, tViewX31,
            tViewX32, tViewX33, tViewX34, tViewX35, tViewX36, tViewY1, tViewY2, tViewY3, tViewY4, tViewY5, tViewY6, tViewY7,
            tViewY8, tViewY9, tViewY10, tViewY11, tViewY12, tViewY13, tViewY14, tViewY15, tViewY16, tViewY17, tViewY18,
            tViewY19, tViewY20, tViewY21, tViewY22, tViewY23, tViewY24, tViewY25, tViewY26, tViewY27, tViewY28, tViewY29,
            tViewY30, tViewY31, tViewY32, tViewY33, tViewY34, tViewY35, tViewY36;

    /**
     * Seven parallel column lists, each holding the 36 row cells in row order and filled by
     * inizializzaComponentoEdArray; index n in every list is the same table row.
     */
    List<TextView> listaTViewName = new ArrayList<>();
    List<TextView> listatViewSt = new ArrayList<>();
    List<TextView> listatViewDist = new ArrayList<>();
    List<TextView> listatViewAz = new ArrayList<>();
    List<TextView> listatViewX = new ArrayList<>();
    List<TextView> listatViewY = new ArrayList<>();
    List<TextView> listatViewId = new ArrayList<>();


    /**
     * Reads settings and the saved survey, sets up paints and the page size, and renders the
     * drawing and the optional table. Nothing is captured here because the views have not been
     * laid out yet, and onResume waits for that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tinydb = new TinyDB(this);
        // Keep the previous print size settings, then store fixed values in their place.
        preLarghezza = tinydb.getInt("widthStampa");
        preAltezza = tinydb.getInt("heigthStampa");
        drawQuotes = tinydb.getBoolean("printQuotes");
        tinydb.putInt("widthStampa", 1929);
        tinydb.putInt("heigthStampa", 2456);
        // These flags start so that the first onResume sets up the layout listeners, and later
        // calls either capture again or finish.
        ultimaStampa = false;
        primoAvvio = true;
        primoAvvioContenitore =true;
        setContentView(R.layout.export_layout_a4);
        // k, the focus values and the offsets start at neutral values; with k = 1, densita is just
        // the fitted scale.
        k = 1;
        focusX = 1;
        focusY = 1;
        xaggiunta = 0;
        yaggiunta = 0;
        // Page index stored in TinyDB; aggiornaTabella and the print title both use it.
        j = tinydb.getInt("pagina");
        // These margins must be set before calcolaDensita and convertiValori, which subtract them
        // from the canvas size and add them to every coordinate.
        bordoX = 35;
        bordoY = 60;

        // Centred alignment lets the figure number be drawn directly on the average of its
        // vertices.
        paintBaricentro = new Paint();
        paintBaricentro.setColor(Color.argb(255, 0, 0, 0));
        paintBaricentro.setTextSize((float) 24);
        paintBaricentro.setStrokeWidth((float) 3);
        paintBaricentro.setTextAlign(Paint.Align.CENTER);
        paint = new Paint();
        paint.setColor(Color.argb(255, 0, 0, 0));
        paint.setTextSize((float) 24);
        paint.setStrokeWidth((float) 3);
        paintDashed = new Paint();
        paintDashed.setColor(Color.argb(255, 0, 0, 0));
        // Dash pattern of 10 px drawn, then a 10 px gap, repeated.
        paintDashed.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));
        paintDashed.setTextSize((float) 24);
        paintDashed.setStrokeWidth((float) 3);
        paintPreDashed = new Paint();
        paintPreDashed.setColor(Color.argb(255, 255, 255, 255));
        paintPreDashed.setTextSize((float) 24);
        paintPreDashed.setStrokeWidth((float) 3);
        paintpreview = new Paint();
        paintpreview.setColor(Color.argb(255, 33, 150, 243));
        paintpreview.setTextSize(24);
        paintpreview.setStrokeWidth(3);
        paintpreview.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));

        // The area fills are mostly transparent (alpha 40 and 30 out of 255), so sides under the
        // fill stay visible through it; green marks positive figures and red marks negative ones.
        wallpaintPos = new Paint();
        wallpaintPos.setColor(Color.argb(40, 139, 195, 74));
        wallpaintPos.setStyle(Paint.Style.FILL);
        wallpaintNeg = new Paint();
        wallpaintNeg.setColor(Color.argb(30, 244, 67, 54));
        wallpaintNeg.setStyle(Paint.Style.FILL);

        altExport = 2480; // A4 at 300 dpi
        largExport = 3508;
        // Both lists are read back through a raw List class, so the element types rest only on
        // these unchecked casts; calcolaDensita later replaces listaValori with the visible
        // points.
        listaDati = (List<List<String>>) tinydb.getObject("listaDati", listaDati.getClass());
        listaValori = (List<List<Double>>) tinydb.getObject("listaValori", listaValori.getClass());

        photoPrinter = new PrintHelper(getBaseContext());
        layout = (LinearLayout) findViewById(R.id.export_layout_a4);
        tViewSheet = (TextView) findViewById(R.id.tViewSheet);
        tViewDate = (TextView) findViewById(R.id.tViewDate);
        tViewTitle = (TextView) findViewById(R.id.tViewTitle);
        tViewDate.setText(tinydb.getString("dateExport") + "   ");
        tViewTitle.setText("    " + tinydb.getString("titleExport"));
        // The root layout gets the full export size, 3508 px wide and 2480 px tall, which matches
        // the bitmap getBitmapFromView creates in onResume, so the capture covers the whole page.
        params = layout.getLayoutParams();
        params.height = altExport;
        params.width = largExport;
        // The 36-row cell lists and the containers must be looked up before aggiornaTabella runs
        // and before valuesLay and surveyLay are used below.
        inizializzaComponentoEdArray();
        // Every figure's sides, coordinates, visibility flags and areas come from this
        // FigureRilievo; all that is drawn or tabulated reads from it.
        Object tempRilievo = tinydb.getObject("saveAttuali", FigureRilievo.class);
        saveAttuali = (FigureRilievo) tempRilievo;
        figureDaDisegnare = saveAttuali;
        tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
        // Order matters: calcolaDensita sets densita, the bounds and listaCoordinateFigure;
        // convertiValori turns them into pixels; draw reads those pixels.
        calcolaDensita();
        convertiValori();
        // Without the table, the value column is hidden and the drawing area's margins shrink so
        // it can take the freed space; the drawing call is the same in both branches.
        if (!tinydb.getBoolean("printTable")) {
            valuesLay.setVisibility(View.GONE);
            LinearLayout.LayoutParams surveyLayParams = ((LinearLayout.LayoutParams) (surveyLay).getLayoutParams());
            surveyLayParams.setMargins(10, 10, 10, 10);
            surveyLay.setLayoutParams(surveyLayParams);

            LinearLayout linLayDrawExport = (LinearLayout) findViewById(R.id.linLayDrawExport);
            LinearLayout.LayoutParams linLayParams = ((LinearLayout.LayoutParams) (linLayDrawExport).getLayoutParams());
            linLayParams.setMargins(2, 2, 2, 2);
            linLayDrawExport.setLayoutParams(linLayParams);

            // The canvas is 1800 px square from API 19 and 1400 px below that. calcolaDensita and
            // convertiValori choose their size by the same test, and all three must agree or the
            // figure will not fit the canvas.
            if (Build.VERSION.SDK_INT >= 19) {
                draw(1800, 1800);
            } else {
                draw(1400, 1400);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                draw(1800, 1800);
            } else {
                draw(1400, 1400);
            }
            // Only this branch fills the table cells.
            aggiornaTabella();
        }
    }

    /**
     * Prints or exports the page once layout is done. On the first resume it registers layout
     * listeners. On a later resume with ultimaStampa set it closes the activity, for example when
     * the print screen or image viewer closes and this activity comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (primoAvvio == false) {
            // A capture has already happened, so this resume ends the activity.
            if (ultimaStampa == true) {
                finish();
            } else {
                // Captures and prints again, with the same title rules as the first capture below.
                layout.buildDrawingCache();
                map = getBitmapFromView(layout, altExport, largExport);
                // Each page holds 36 figures, so the count is the visible figures divided by 36
                // and rounded up; for 40 visible figures, pages is 2 and page j = 0 is titled
                // "Survey 1/2".
                int pages = (int) Math.ceil(figureDaDisegnare.getNumeroFigureVisibili() / (double) 36);
                j = tinydb.getInt("pagina");
                // An empty stored title falls back to "Survey"; the page suffix is added only when
                // there is more than one page.
                if (tinydb.getString("titleExport").isEmpty() == true) {
                    if (pages > 1) {
                        photoPrinter.printBitmap("Survey " + (j + 1) + "/" + (pages), map);
                    } else {
                        photoPrinter.printBitmap("Survey", map);
                    }
                } else {
                    if (pages > 1) {
                        photoPrinter.printBitmap(tinydb.getString("titleExport") + " " + (j + 1) + "/" + (pages), map);
                    } else {
                        photoPrinter.printBitmap(tinydb.getString("titleExport"), map);
                    }
                }
            }
        } else {
            j = tinydb.getInt("pagina");
            // The listener stays registered, so onGlobalLayout can run on every layout pass;
            // primoAvvioContenitore makes sure the nested listener below is added only once.
            final ViewTreeObserver vto2 = layout.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (primoAvvio && primoAvvioContenitore) {
                        primoAvvioContenitore = false;
                        // Nested listener on the table container; the capture happens in its
                        // callback, after the outer page layout has completed at least once.
                        LinearLayout parent = (LinearLayout) findViewById(R.id.valuesLay);
                        final ViewTreeObserver vto = parent.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Clearing primoAvvio first stops later layout passes from
                                // printing again; setting ultimaStampa makes the next onResume
                                // finish the activity.
                                if (primoAvvio && (Build.VERSION.SDK_INT >= 19)) {
                                    primoAvvio = false;
                                    ultimaStampa = true;
                                    // The drawing cache is switched on only for the duration of
                                    // the capture.
                                    layout.setDrawingCacheEnabled(true);
                                    layout.buildDrawingCache();
                                    map = getBitmapFromView(layout, altExport, largExport);
                                    layout.setDrawingCacheEnabled(false);
                                    photoPrinter.setOrientation(0);
                                    // SCALE_MODE_FIT scales the whole bitmap to fit inside the
                                    // printable page while keeping its aspect ratio.
                                    photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                                    System.out.println("ok");
                                    // Same page count and title rules as in the resume branch
                                    // above.
                                    int pages = (int) Math.ceil(figureDaDisegnare.getNumeroFigureVisibili() / (double) 36);
                                    j = tinydb.getInt("pagina");
                                    if (tinydb.getString("titleExport").isEmpty() == true) {
                                        if (pages > 1) {
                                            photoPrinter.printBitmap("Survey " + (j + 1) + "/" + (pages), map);
                                        } else {
                                            photoPrinter.printBitmap("Survey", map);
                                        }
                                    } else {
                                        if (pages > 1) {
                                            photoPrinter.printBitmap(tinydb.getString("titleExport") + " " + (j + 1) + "/" + (pages), map);
                                        } else {
                                            photoPrinter.printBitmap(tinydb.getString("titleExport"), map);
                                        }
                                    }
                                } else {
                                    // older devices: save the page as an image and open it
                                    if (primoAvvio) {
                                        // Below API 19 the flags are cleared and set the same way,
                                        // so this export also runs only once.
                                        primoAvvio = false;
                                        ultimaStampa = true;
                                        layout.setDrawingCacheEnabled(true);
                                        layout.buildDrawingCache();
                                        // This callback already runs on the UI thread, so the
                                        // Runnable runs at once; the Handler then delays the
                                        // capture by 1000 ms on the same thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        map = getBitmapFromView(layout, altExport, largExport);
                                                        layout.setDrawingCacheEnabled(false);
                                                        // The current time in milliseconds becomes the image
                                                        // title, so each export gets its own entry.
                                                        String filename = String.valueOf(System.currentTimeMillis());
                                                        ContentValues values = new ContentValues();
                                                        values.put(MediaStore.Images.Media.TITLE, filename);
                                                        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                                                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                                        // Inserting the row first yields a content URI,
                                                        // which is then opened for writing and later passed
                                                        // to the viewer.
                                                        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                                        OutputStream outStream = null;
                                                        try {
                                                            outStream = getContentResolver().openOutputStream(uri);
                                                            // JPEG at quality 100; compress writes straight into
                                                            // the media store stream.
                                                            map.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                                                            outStream.flush();
                                                            outStream.close();
                                                        } catch (FileNotFoundException e) {
                                                            e.printStackTrace();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                        Intent intent = new Intent();
                                                        intent.setAction(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_DEFAULT)
                                                                .setDataAndType(uri, "image/*");
                                                        startActivity(intent);
                                                    }
                                                }, 1000);
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Fills the 36-row table for page j with one row per visible figure and blanks the rest.
     * skipPrecedenti counts hidden figures before the page's start index, and skip counts hidden
     * ones met on this page. A figure's row is i - j*36 - skip - skipPrecedenti, so hidden figures
     * take no row. Example: with 40 figures, none hidden, and j = 1, the middle loop fills rows 0
     * to 3 from figures 36 to 39 and the last loop blanks rows 4 to 35.
     */
    public void aggiornaTabella() {
        DecimalFormat dec = new DecimalFormat("0.00");
        DecimalFormat decArea = new DecimalFormat("0.000");
        // Page count as in onResume, shown at the top, for example "2 of 2".
        int pages = (int) Math.ceil(figureDaDisegnare.getNumeroFigureVisibili() / (double) 36);
        tViewSheet.setText((j + 1) + " of " + (pages) + "  ");
        // triangles and rectangles start at 0 on every call, so the "Triang. n" and "Rect. n"
        // numbers count only figures on this page, while the Id column shows the figure's overall
        // position i + 1.
        int triangles = 0, rectangles = 0, skip = 0, skipPrecedenti = 0, i;
        // Counts hidden figures among indices 0 to j*36 - 1, stopping early if there are fewer
        // figures than that.
        for (i = 0; (i < figureDaDisegnare.getNumeroFigure()) && (i < j * 36); i++) {
            if (figureDaDisegnare.getAreaVisible(i) == false) {
                skipPrecedenti = skipPrecedenti + 1;
            }
        }
        // Starts past the hidden figures found before the page, and stops when all figures are
        // used or the computed row reaches 36.
        for (i = 0 + j * 36 + skipPrecedenti; (i < figureDaDisegnare.getNumeroFigure())
                && (i - skip - skipPrecedenti < (j * 36) + 36); i++) {
            TextView ViewName = listaTViewName.get(i - j * 36 - skip - skipPrecedenti), ViewId = listatViewId.get(i - j * 36 - skip - skipPrecedenti);
            if (figureDaDisegnare.getAreaVisible(i) == true) {
                ViewId.setText(String.valueOf(i + 1));
                // Triangles show three sides in the St, Dist and Az columns; rectangles show two
                // and put "/" in the third.
                if (figureDaDisegnare.getNomeFigura(i).equals("Triangle")) {
                    ViewName.setText("Triang. " + (++triangles));
                    TextView ViewSt = listatViewSt.get(i - j * 36 - skip - skipPrecedenti);
                    TextView ViewDist = listatViewDist.get(i - j * 36 - skip - skipPrecedenti);
                    // Sides and areas use three decimals; only the total at the bottom uses two.
                    ViewSt.setText(String.valueOf(decArea.format(figureDaDisegnare.getLato(i, 0))));
                    ViewDist.setText(String.valueOf(decArea.format(figureDaDisegnare.getLato(i, 1))));
                    TextView ViewAz = listatViewAz.get(i - j * 36 - skip - skipPrecedenti);
                    ViewAz.setText(String.valueOf(decArea.format(figureDaDisegnare.getLato(i, 2))));
                } else if (figureDaDisegnare.getNomeFigura(i).equals("Rectangle")) {
                    ViewName.setText("Rect. " + (++rectangles));
                    TextView ViewSt = listatViewSt.get(i - j * 36 - skip - skipPrecedenti);
                    TextView ViewDist = listatViewDist.get(i - j * 36 - skip - skipPrecedenti);
                    ViewSt.setText(String.valueOf(decArea.format(figureDaDisegnare.getLato(i, 0))));
                    ViewDist.setText(String.valueOf(decArea.format(figureDaDisegnare.getLato(i, 1))));
                    TextView ViewAz = listatViewAz.get(i - j * 36 - skip - skipPrecedenti);
                    ViewAz.setText("/");
                }
                TextView ViewX = listatViewX.get(i - j * 36 - skip - skipPrecedenti);
                TextView ViewY = listatViewY.get(i - j * 36 - skip - skipPrecedenti);
                // The X column holds only the figure's sign, "+" when isFigurePositive is true and
                // "-" otherwise; the Y column holds its area.
                if (figureDaDisegnare.isFigurePositive(i)) {
                    ViewX.setText("+");
                } else {
                    ViewX.setText("-");
                }
                ViewY.setText(String.valueOf(decArea.format(figureDaDisegnare.getAreaFigura(i))));
            } else {
                // A hidden figure takes no row. After skip grows, i - j*36 - (skip - 1) -
                // skipPrecedenti still points at the row the figure would have used. That row is
                // blanked here and then taken by the next visible figure, because its index rises
                // by one just as skip did.
                skip = skip + 1;
                ViewName = listaTViewName.get(i - j * 36 - (skip - 1) - skipPrecedenti);
                TextView ViewAz = listatViewAz.get(i - j * 36 - (skip - 1) - skipPrecedenti);
                TextView ViewSt = listatViewSt.get(i - j * 36 - (skip - 1) - skipPrecedenti);
                TextView ViewDist = listatViewDist.get(i - j * 36 - (skip - 1) - skipPrecedenti);
                TextView ViewX = listatViewX.get(i - j * 36 - (skip - 1) - skipPrecedenti);
                TextView ViewY = listatViewY.get(i - j * 36 - (skip - 1) - skipPrecedenti);
                TextView view = listatViewId.get(i - j * 36 - (skip - 1) - skipPrecedenti);
                ViewName.setText("");
                ViewAz.setText("");
                ViewSt.setText("");
                ViewDist.setText("");
                ViewX.setText("");
                ViewY.setText("");
            }
            // The name cell of every row this loop reaches is set to GONE, whether the figure is
            // visible or not.
            ViewName.setVisibility(View.GONE);
        }
        // Blanks the rows after the last used one; when the figures from the page start fill all
        // 36 rows, the start index is 36 or more and this loop does nothing.
        for (i = figureDaDisegnare.getNumeroFigure() - j * 36 - skip - skipPrecedenti; (i < 36); i++) {
            TextView ViewName = listaTViewName.get(i);
            TextView ViewAz = listatViewAz.get(i);
            TextView ViewSt = listatViewSt.get(i);
            TextView ViewDist = listatViewDist.get(i);
            TextView ViewX = listatViewX.get(i);
            TextView ViewY = listatViewY.get(i);
            TextView ViewId = listatViewId.get(i);
            ViewName.setText("");
            ViewAz.setText("");
            ViewSt.setText("");
            ViewDist.setText("");
            ViewX.setText("");
            ViewY.setText("");
            ViewId.setText("");
            ViewName.setVisibility(View.GONE);
        }
        // Total area of the whole survey from getAreaTot, not just this page, with two decimals.
        TextView tViewAreaTot = (TextView) findViewById(R.id.tViewAreaTot);
        tViewAreaTot.setText("TOT: " + dec.format(figureDaDisegnare.getAreaTot()) + "   ");
    }

    /**
     * Finds the bounding box of the visible points and the scale that fits it into the square
     * canvas less the margins. With a 1800 px canvas, an x span of 100 units and a y span of 50:
     * densitaWidth = (1800 - 70) / 100 = 17.3 and densitaHeight = (1800 - 120) / 50 = 33.6. So
     * densita = 17.3, and the width sets the scale.
     */
    public void calcolaDensita() {
        // listaValori is replaced here by the visible points only, so the bounds ignore hidden
        // figures; listaCoordinateFigure is also set here, and convertiValori and draw depend on
        // it.
        listaValori = figureDaDisegnare.getListaValoriVisibili();
        listaCoordinateFigure = figureDaDisegnare.getListaCoordinate();
        // A single point has no extent, so densita is 0 and convertiValori puts every point on the
        // same pixel, (bordoX, canvas - bordoY).
        if (listaValori.size() == 1) {
            densita = 0;
        } else {
            // The first two points seed max and min, which keeps min <= max; the else-if in the
            // scan below therefore cannot miss a value that is both a new max and a new min.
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
            int dimensioneCanvas;
            if (Build.VERSION.SDK_INT >= 19) {
                dimensioneCanvas = 1800;
            } else {
                dimensioneCanvas = 1400;
            }
            // A zero span on one axis makes that axis's ratio infinite in double arithmetic, so
            // Math.min takes the other axis.
            densitaWidth = (dimensioneCanvas - (bordoX * 2)) / Math.abs(xmax - xmin);
            densitaHeight = (dimensioneCanvas - (bordoY * 2)) / Math.abs(ymax - ymin);
            densita = Math.min(densitaWidth, densitaHeight) * this.k;
        }
    }

    /**
     * Draws every figure onto a new larg × alt bitmap shown in the export ImageView: each side
     * with its line style, optional length labels, and, for visible areas, a translucent fill and
     * an optional number. The offsets added to x and subtracted from y spread the unused canvas
     * evenly. With 1800 px, densita 17.3 and spans 100 by 50, the x offset is |1800 - 70 - 1730| /
     * 2 = 0 and the y offset is |1800 - 120 - 865| / 2 = 407.5, which lifts the drawing from the
     * bottom margin to the vertical middle.
     */
    public void draw(int alt, int larg) {
        final Bitmap blankBitmap = Bitmap.createBitmap(larg, alt, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        ImageView ourView = (ImageView) findViewById(R.id.imgViewExportA4);
        ourView.setImageBitmap(blankBitmap);
        Path wallpath = new Path();
        // step is a running side index across all figures into listaValoriConvertiti and
        // tipoLatiDaDisegnare; latiPassati counts sides within the current figure and wraps to 0
        // at latiFigura.
        int latiPassatiScritte, latiPassati = 0, step = 0, latiFigura;
        for (int i = 0; i < listaCoordinateFigure.size(); i++) {
            double mediaX = 0, mediaY = 0;
            latiPassatiScritte = 0;
            latiFigura = figureDaDisegnare.getLatiFigura(i);
            listaCoordinateFigureConvertiteTemp = listaCoordinateFigureConvertite.get(i);
            // The path is reset for each figure and rebuilt from its converted vertices, closed
            // back to the first one, and used only for the area fill.
            wallpath.reset();
            float xiniziale = listaCoordinateFigureConvertiteTemp.get(0).get(0);
            float yiniziale = listaCoordinateFigureConvertiteTemp.get(0).get(1);
            wallpath.moveTo(xiniziale + (float) (Math.abs(larg - bordoX * 2 - (xmax - xmin) * densita) / 2), yiniziale - (float) (Math.abs(alt - bordoY * 2
                    - (ymax - ymin) * densita) / 2));
            // This j is the vertex index and hides the page index field j inside the loop. Each
            // pass draws the side that starts at step, so draw takes a figure's coordinate count
            // to equal the side entries step walks through for it.
            for (int j = 0; j < listaCoordinateFigure.get(i).size(); j++) {
                // Vertex 0 was the moveTo above; the last vertex also adds a line back to the
                // first, so the fill outline is closed.
                if (j!=0){
                    if(j!=listaCoordinateFigure.get(i).size()-1){
                        float x = listaCoordinateFigureConvertiteTemp.get(j).get(0);
                        float y = listaCoordinateFigureConvertiteTemp.get(j).get(1);
                        x = x + (float) (Math.abs(larg - bordoX * 2 - (xmax - xmin) * densita) / 2);
                        y = y - (float) (Math.abs(alt - bordoY * 2 - (ymax - ymin) * densita) / 2);
                        wallpath.lineTo(x, y); //il quadrato * 2 è per i bordi
                    }
                    else{
                        float x = listaCoordinateFigureConvertiteTemp.get(j).get(0);
                        float y = listaCoordinateFigureConvertiteTemp.get(j).get(1);
                        x = x + (float) (Math.abs(larg - bordoX * 2 - (xmax - xmin) * densita) / 2);
                        y = y - (float) (Math.abs(alt - bordoY * 2 - (ymax - ymin) * densita) / 2);
                        wallpath.lineTo(x, y); //il quadrato * 2 è per i bordi
                        wallpath.lineTo(xiniziale + (float) (Math.abs(larg - bordoX * 2 - (xmax - xmin) * densita) / 2), yiniziale -
                                (float) (Math.abs(alt - bordoY * 2 - (ymax - ymin) * densita) / 2));
                    }
                }
                latiPassati++;
                latiPassatiScritte++;
                float x1 = listaValoriConvertiti.get(step).get(0), x2, y1 = listaValoriConvertiti.get(step).get(1), y2;
                // The last side of a figure runs back to its first point at step - latiFigura + 1;
                // for a triangle at steps 0, 1 and 2 the sides are 0→1, 1→2 and 2→0.
                if (latiPassati != latiFigura) {
                    x2 = listaValoriConvertiti.get(step + 1).get(0);
                    y2 = listaValoriConvertiti.get(step + 1).get(1);
                } else {
                    x2 = listaValoriConvertiti.get(step - latiFigura + 1).get(0);
                    y2 = listaValoriConvertiti.get(step - latiFigura + 1).get(1);
                    latiPassati = 0;
                }
                x1 = x1 + (float) (Math.abs(larg - bordoX * 2 - (xmax - xmin) * densita) / 2); //alla vecchia coordinata aggiungiamo lo spazio tra i bordi e la linea
                x2 = x2 + (float) (Math.abs(larg - bordoX * 2 - (xmax - xmin) * densita) / 2);
                y1 = y1 - (float) (Math.abs(alt - bordoY * 2 - (ymax - ymin) * densita) / 2);
                y2 = y2 - (float) (Math.abs(alt - bordoY * 2 - (ymax - ymin) * densita) / 2);
                // "Dashed" draws a white solid line first and the dashed line over it; any other
                // style string draws nothing for that side.
                if ("Continuos".equals(tipoLatiDaDisegnare.get(step))) {
                    canvas.drawLine(x1, y1, x2, y2, paint);
                } else if ("Dashed".equals(tipoLatiDaDisegnare.get(step))) {
                    canvas.drawLine(x1, y1, x2, y2, paintPreDashed);
                    canvas.drawLine(x1, y1, x2, y2, paintDashed);
                }
                // Sums the start points of the sides to get the vertex average used to place the
                // figure number.
                mediaX = mediaX + x1;
                mediaY = mediaY + y1;
                if (drawQuotes == true) {
                    if (figureDaDisegnare.getVisibilitaQuota(i, j) == true) {
                        double azimuthTemp = calcAzimuth(x1, x2, y1, y2);
                        // Screen y grows downward, so y is negated to get the side's angle in the
                        // usual counter-clockwise sense; atan keeps it between -90 and 90 degrees,
                        // so a rotated label never reads upside down.
                        double angle = Math.atan((-(y2 - y1)) / (x2 - x1));
                        // The label starts at the side's midpoint.
                        y1 = (y1 + y2) / 2;
                        x1 = (x1 + x2) / 2;
                        // calcAzimuth returns exactly PI/2 only for a horizontal side running
                        // toward larger x; such a label gets angle 0 and a 12 px shift to the
                        // left.
                        if (azimuthTemp == Math.PI / 2) {
                            angle = 0;
                            x1 = x1 - 12;
                        } else if (larg - bordoX <= x1) {
                            x1 = (float) (x1 - ((x1 - larg + bordoX + 10) * Math.sin(angle)));
                        } else if (x1 <= bordoX) {
                            x1 = (float) (x1 + (((bordoX + 10) - x1) * Math.sin(Math.PI + angle)));
                        } else {
                            x1 = (float) (x1 + ((10) * Math.sin(Math.PI + angle)));
                        }
                        // Same idea vertically: inside the top margin the shift grows with the
                        // overlap, and elsewhere the label moves 10 px.
                        if (y1 <= bordoY) {
                            y1 = (float) (y1 + ((bordoY + 10) - y1) * Math.cos(Math.PI + angle));
                        } else {
                            y1 = (float) (y1 - ((10) * Math.cos(angle)));
                        }
                        // integer part of the quote distance shifts the text along the side, thousandths shift it across
                        double progresso = figureDaDisegnare.getDistanzaQuota(i, j);
                        // Worked case: progresso 160.25 gives progressQuotes 160 and
                        // progressHeight (int) (160250 - 160000) = 250, so the offsets below are
                        // 10 along and 100 across. A part equal to 0 maps to an offset of 0, and
                        // so does a part equal to 150.
                        double progressQuotes = (int) progresso;
                        double progressHeight = (int) (1000 * progresso - 1000 * progressQuotes);
                        double percentualeLatoAggiungi = progressQuotes - 150;
                        if (percentualeLatoAggiungi == -150) {
                            percentualeLatoAggiungi = 0;
                        }
                        double percentualeLatoAggiungiHeight = progressHeight - 150;
                        if (percentualeLatoAggiungiHeight == -150) {
                            percentualeLatoAggiungiHeight = 0;
                        }
                        // The shift along the side is lato × k × offset, so with lato 12.5, k 1
                        // and offset 10 the label moves 125 px in the side's direction; the side's
                        // length in survey units is used here, not its pixel length.
                        y1 = (float) (y1 - (figureDaDisegnare.getLato(i, j) * k * percentualeLatoAggiungi * Math.sin(angle)));
                        x1 = (float) (x1 + (figureDaDisegnare.getLato(i, j) * k * percentualeLatoAggiungi * Math.cos(angle)));
                        // The shift across is 2 × k × offset pixels at 90 degrees to the side,
                        // which is 200 px for the worked offset of 100.
                        x1 = (float) (x1 + (2 * k * percentualeLatoAggiungiHeight * Math.cos(Math.PI / 2 + angle)));
                        y1 = (float) (y1 - (2 * k * percentualeLatoAggiungiHeight * Math.sin(Math.PI / 2 + angle)));
                        // A second Canvas on the same bitmap is rotated about the label point, so
                        // only the text is turned and the main canvas keeps its unrotated matrix.
                        Canvas canvasTemp = new Canvas(blankBitmap);
                        canvasTemp.rotate(-((float) (Math.toDegrees(angle))), x1, y1);
                        DecimalFormat dec = new DecimalFormat("0.00");
                        if(figureDaDisegnare.getVisibilitaQuota(i,j)==true){
                            // latiPassatiScritte equals j + 1 at this point, so the label shows
                            // side j of figure i with two decimals.
                            canvasTemp.drawText(String.valueOf(dec.format(figureDaDisegnare.getLato(i, latiPassatiScritte - 1))), x1, y1, paintDashed);
                        }
                    }
                }
                step++;
            }
            // Only figures with a visible area get the fill and the number; their sides were drawn
            // above whether or not the area is visible.
            if (figureDaDisegnare.getAreaVisible(i) == true) {
                // Divides by the side count, which equals the number of start points summed above.
                mediaX = mediaX / figureDaDisegnare.getLatiFigura(i);
                mediaY = mediaY / figureDaDisegnare.getLatiFigura(i);
                if (tinydb.getBoolean("printId") == true) {
                    if (figureDaDisegnare.getBaricentroVisible(i) == true) {
                        // ascent() is negative, so subtracting half of it moves the text down and
                        // centres it vertically on the average point.
                        canvas.drawText(String.valueOf(i + 1), (float) mediaX, (float) mediaY - (paintBaricentro.ascent() / 2), paintBaricentro);
                    }
                }
                // The fill is drawn after the sides, so its translucent colour lies over them.
                if (figureDaDisegnare.isFigurePositive(i)) {
                    canvas.drawPath(wallpath, wallpaintPos);
                } else {
                    canvas.drawPath(wallpath, wallpaintNeg);
                }
            }
        }
    }

/**
 * Returns the direction of the segment from (x1, y1) to (x2, y2) as atan(dx / dy), shifted by -PI
 * when y decreases (y1 > y2). A level segment gets PI/2 when it runs toward larger x, 3PI/2 toward
 * smaller x, and 0 when both points are equal. Example: (0, 0) to (10, 0) gives PI/2; draw relies
 * on that exact value to detect horizontal sides running toward larger x.
 */
public double calcAzimuth(double x1, double x2, double y1, double y2) {
    double azimuth1 = Math.atan((x2 - x1) / (y2 - y1));
    if (y1 > y2) {
        azimuth1 -= Math.PI;
    } else if (y1 == y2) {
        if (x2 > x1) {
            azimuth1 = Math.PI / 2;
        } else if (x2 == x1) {
            azimuth1 = 0;
        } else {
            azimuth1 = Math.PI + Math.PI / 2;
        }
    }
    return azimuth1;
}

/**
 * Renders a view into a new larg × alt bitmap: the view's background first, or plain white if it
 * has none, then the view itself on top. It draws with the view's current layout, and the callers
 * in onResume run it after layout.
 */
public static Bitmap getBitmapFromView(View view, int alt, int larg) {
    view.getLayoutParams();
    Bitmap returnedBitmap = Bitmap.createBitmap(larg, alt, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(returnedBitmap);
    Drawable bgDrawable = view.getBackground();
    if (bgDrawable != null) {
        bgDrawable.draw(canvas); //Récupérer l'arrière- fond
    } else {
        canvas.drawColor(Color.WHITE); //Le fond de carte par défaut est blanc
    }
    view.draw(canvas);
    return returnedBitmap;
}

/**
 * Converts survey coordinates to canvas pixels: x becomes (x - xmin) × densita + bordoX, and y is
 * flipped to canvas - ((y - ymin) × densita + bordoY), so larger y sits higher on the page.
 * Example with a 1800 px canvas, xmin 0, ymin 0 and densita 17.3: the point (10, 0) maps to (208,
 * 1740). It needs calcolaDensita to have run first.
 */
private void convertiValori() {
    listaValoriConvertiti = new ArrayList<>();
    listaCoordinateFigureConvertite = new ArrayList<>();
    int dimensioneCanvas;
    if (Build.VERSION.SDK_INT >= 19) {
        dimensioneCanvas = 1800;
    } else {
        dimensioneCanvas = 1400;
    }
    // Converts every point from getListaValori, while calcolaDensita took its bounds from the
    // visible points only.
    for (int i = 0; i < figureDaDisegnare.getListaValori().size(); i++) {
        List<Float> listaValoriConvertitiTemp = new ArrayList<Float>();
        listaValoriConvertitiTemp.add((float)((figureDaDisegnare.getListaValori().get(i).get(0) * densita - (xmin * densita) + (bordoX))));
        listaValoriConvertitiTemp.add((float)(dimensioneCanvas-((figureDaDisegnare.getListaValori().get(i).get(1) * densita - (ymin * densita) + bordoY))));
        listaValoriConvertiti.add(listaValoriConvertitiTemp);
    }
    // Same conversion for each figure's vertex list, kept nested per figure for the fill paths in
    // draw.
    for (int i = 0; i < listaCoordinateFigure.size(); i++) {
        List<List<Float>> listaCoordinateFigureConvertiteTemp = new ArrayList<List<Float>>();
        for (int j = 0; j < listaCoordinateFigure.get(i).size(); j++) {
            List<Float> listaCoordinateFigureConvertiteTemp2 = new ArrayList<Float>();
            listaCoordinateFigureConvertiteTemp2.add((float)((listaCoordinateFigure.get(i).get(j).get(0) * densita - (xmin * densita) + (bordoX))));
            listaCoordinateFigureConvertiteTemp2.add((float)(dimensioneCanvas-(listaCoordinateFigure.get(i).get(j).get(1) * densita - (ymin * densita) + bordoY)));
            listaCoordinateFigureConvertiteTemp.add(listaCoordinateFigureConvertiteTemp2);
        }
        listaCoordinateFigureConvertite.add(listaCoordinateFigureConvertiteTemp);
    }
}

/**
 * Looks up the 36 cells of each table column and adds them to that column's list in row order, so
 * index 0 is row 1 in every list; aggiornaTabella relies on all seven lists holding 36 entries in
 * the same order.
 */
public void inizializzaComponentoEdArray() {
    // Containers that onCreate hides or resizes when the table is not printed.
    valuesLay = (LinearLayout) findViewById(R.id.valuesLay);
    surveyLay = (LinearLayout) findViewById(R.id.surveyLay);
    linLayExp = (LinearLayout) findViewById(R.id.linLayExp);
    // Name column, set to "Triang. n" or "Rect. n" by aggiornaTabella.
    tViewName1 = (TextView) findViewById(R.id.tViewName1);
    tViewName2 = (TextView) findViewById(R.id.tViewName2);
    tViewName3 = (TextView) findViewById(R.id.tViewName3);
    tViewName4 = (TextView) findViewById(R.id.tViewName4);
    tViewName5 = (TextView) findViewById(R.id.tViewName5);
    tViewName6 = (TextView) findViewById(R.id.tViewName6);
    tViewName7 = (TextView) findViewById(R.id.tViewName7);
    tViewName8 = (TextView) findViewById(R.id.tViewName8);
    tViewName9 = (TextView) findViewById(R.id.tViewName9);
    tViewName10 = (TextView) findViewById(R.id.tViewName10);
    tViewName11 = (TextView) findViewById(R.id.tViewName11);
    tViewName12 = (TextView) findViewById(R.id.tViewName12);
    tViewName13 = (TextView) findViewById(R.id.tViewName13);
    tViewName14 = (TextView) findViewById(R.id.tViewName14);
    tViewName15 = (TextView) findViewById(R.id.tViewName15);
    tViewName16 = (TextView) findViewById(R.id.tViewName16);
    tViewName17 = (TextView) findViewById(R.id.tViewName17);
    tViewName18 = (TextView) findViewById(R.id.tViewName18);
    tViewName19 = (TextView) findViewById(R.id.tViewName19);
    tViewName20 = (TextView) findViewById(R.id.tViewName20);
    tViewName21 = (TextView) findViewById(R.id.tViewName21);
    tViewName22 = (TextView) findViewById(R.id.tViewName22);
    tViewName23 = (TextView) findViewById(R.id.tViewName23);
    tViewName24 = (TextView) findViewById(R.id.tViewName24);
    tViewName25 = (TextView) findViewById(R.id.tViewName25);
    tViewName26 = (TextView) findViewById(R.id.tViewName26);
    tViewName27 = (TextView) findViewById(R.id.tViewName27);
    tViewName28 = (TextView) findViewById(R.id.tViewName28);
    tViewName29 = (TextView) findViewById(R.id.tViewName29);
    tViewName30 = (TextView) findViewById(R.id.tViewName30);
    tViewName31 = (TextView) findViewById(R.id.tViewName31);
    tViewName32 = (TextView) findViewById(R.id.tViewName32);
    tViewName33 = (TextView) findViewById(R.id.tViewName33);
    tViewName34 = (TextView) findViewById(R.id.tViewName34);
    tViewName35 = (TextView) findViewById(R.id.tViewName35);
    tViewName36 = (TextView) findViewById(R.id.tViewName36);
    // Row order here must match the other six lists, since aggiornaTabella uses one index for all
    // of them.
    listaTViewName.add(tViewName1);
    listaTViewName.add(tViewName2);
    listaTViewName.add(tViewName3);
    listaTViewName.add(tViewName4);
    listaTViewName.add(tViewName5);
    listaTViewName.add(tViewName6);
    listaTViewName.add(tViewName7);
    listaTViewName.add(tViewName8);
    listaTViewName.add(tViewName9);
    listaTViewName.add(tViewName10);
    listaTViewName.add(tViewName11);
    listaTViewName.add(tViewName12);
    listaTViewName.add(tViewName13);
    listaTViewName.add(tViewName14);
    listaTViewName.add(tViewName15);
    listaTViewName.add(tViewName16);
    listaTViewName.add(tViewName17);
    listaTViewName.add(tViewName18);
    listaTViewName.add(tViewName19);
    listaTViewName.add(tViewName20);
    listaTViewName.add(tViewName21);
    listaTViewName.add(tViewName22);
    listaTViewName.add(tViewName23);
    listaTViewName.add(tViewName24);
    listaTViewName.add(tViewName25);
    listaTViewName.add(tViewName26);
    listaTViewName.add(tViewName27);
    listaTViewName.add(tViewName28);
    listaTViewName.add(tViewName29);
    listaTViewName.add(tViewName30);
    listaTViewName.add(tViewName31);
    listaTViewName.add(tViewName32);
    listaTViewName.add(tViewName33);
    listaTViewName.add(tViewName34);
    listaTViewName.add(tViewName35);
    listaTViewName.add(tViewName36);

    // Id column, filled with the figure's overall number i + 1.
    tViewId1 = (TextView) findViewById(R.id.textViewId1);
    tViewId2 = (TextView) findViewById(R.id.textViewId2);
    tViewId3 = (TextView) findViewById(R.id.textViewId3);
    tViewId4 = (TextView) findViewById(R.id.textViewId4);
    tViewId5 = (TextView) findViewById(R.id.textViewId5);
    tViewId6 = (TextView) findViewById(R.id.textViewId6);
    tViewId7 = (TextView) findViewById(R.id.textViewId7);
    tViewId8 = (TextView) findViewById(R.id.textViewId8);
    tViewId9 = (TextView) findViewById(R.id.textViewId9);
    tViewId10 = (TextView) findViewById(R.id.textViewId10);
    tViewId11 = (TextView) findViewById(R.id.textViewId11);
    tViewId12 = (TextView) findViewById(R.id.textViewId12);
    tViewId13 = (TextView) findViewById(R.id.textViewId13);
    tViewId14 = (TextView) findViewById(R.id.textViewId14);
    tViewId15 = (TextView) findViewById(R.id.textViewId15);
    tViewId16 = (TextView) findViewById(R.id.textViewId16);
    tViewId17 = (TextView) findViewById(R.id.textViewId17);
    tViewId18 = (TextView) findViewById(R.id.textViewId18);
    tViewId19 = (TextView) findViewById(R.id.textViewId19);
    tViewId20 = (TextView) findViewById(R.id.textViewId20);
    tViewId21 = (TextView) findViewById(R.id.textViewId21);
    tViewId22 = (TextView) findViewById(R.id.textViewId22);
    tViewId23 = (TextView) findViewById(R.id.textViewId23);
    tViewId24 = (TextView) findViewById(R.id.textViewId24);
    tViewId25 = (TextView) findViewById(R.id.textViewId25);
    tViewId26 = (TextView) findViewById(R.id.textViewId26);
    tViewId27 = (TextView) findViewById(R.id.textViewId27);
    tViewId28 = (TextView) findViewById(R.id.textViewId28);
    tViewId29 = (TextView) findViewById(R.id.textViewId29);
    tViewId30 = (TextView) findViewById(R.id.textViewId30);
    tViewId31 = (TextView) findViewById(R.id.textViewId31);
    tViewId32 = (TextView) findViewById(R.id.textViewId32);
    tViewId33 = (TextView) findViewById(R.id.textViewId33);
    tViewId34 = (TextView) findViewById(R.id.textViewId34);
    tViewId35 = (TextView) findViewById(R.id.textViewId35);
    tViewId36 = (TextView) findViewById(R.id.textViewId36);
    listatViewId.add(tViewId1);
    listatViewId.add(tViewId2);
    listatViewId.add(tViewId3);
    listatViewId.add(tViewId4);
    listatViewId.add(tViewId5);
    listatViewId.add(tViewId6);
    listatViewId.add(tViewId7);
    listatViewId.add(tViewId8);
    listatViewId.add(tViewId9);
    listatViewId.add(tViewId10);
    listatViewId.add(tViewId11);
    listatViewId.add(tViewId12);
    listatViewId.add(tViewId13);
    listatViewId.add(tViewId14);
    listatViewId.add(tViewId15);
    listatViewId.add(tViewId16);
    listatViewId.add(tViewId17);
    listatViewId.add(tViewId18);
    listatViewId.add(tViewId19);
    listatViewId.add(tViewId20);
    listatViewId.add(tViewId21);
    listatViewId.add(tViewId22);
    listatViewId.add(tViewId23);
    listatViewId.add(tViewId24);
    listatViewId.add(tViewId25);
    listatViewId.add(tViewId26);
    listatViewId.add(tViewId27);
    listatViewId.add(tViewId28);
    listatViewId.add(tViewId29);
    listatViewId.add(tViewId30);
    listatViewId.add(tViewId31);
    listatViewId.add(tViewId32);
    listatViewId.add(tViewId33);
    listatViewId.add(tViewId34);
    listatViewId.add(tViewId35);
    listatViewId.add(tViewId36);

    // First side column, St, showing side 0 of each figure.
    tViewSt1 = (TextView) findViewById(R.id.tViewSt1);
    tViewSt2 = (TextView) findViewById(R.id.tViewSt2);
    tViewSt3 = (TextView) findViewById(R.id.tViewSt3);
    tViewSt4 = (TextView) findViewById(R.id.tViewSt4);
    tViewSt5 = (TextView) findViewById(R.id.tViewSt5);
    tViewSt6 = (TextView) findViewById(R.id.tViewSt6);
    tViewSt7 = (TextView) findViewById(R.id.tViewSt7);
    tViewSt8 = (TextView) findViewById(R.id.tViewSt8);
    tViewSt9 = (TextView) findViewById(R.id.tViewSt9);
    tViewSt10 = (TextView) findViewById(R.id.tViewSt10);
    tViewSt11 = (TextView) findViewById(R.id.tViewSt11);
    tViewSt12 = (TextView) findViewById(R.id.tViewSt12);
    tViewSt13 = (TextView) findViewById(R.id.tViewSt13);
    tViewSt14 = (TextView) findViewById(R.id.tViewSt14);
    tViewSt15 = (TextView) findViewById(R.id.tViewSt15);
    tViewSt16 = (TextView) findViewById(R.id.tViewSt16);
    tViewSt17 = (TextView) findViewById(R.id.tViewSt17);
    tViewSt18 = (TextView) findViewById(R.id.tViewSt18);
    tViewSt19 = (TextView) findViewById(R.id.tViewSt19);
    tViewSt20 = (TextView) findViewById(R.id.tViewSt20);
    tViewSt21 = (TextView) findViewById(R.id.tViewSt21);
    tViewSt22 = (TextView) findViewById(R.id.tViewSt22);
    tViewSt23 = (TextView) findViewById(R.id.tViewSt23);
    tViewSt24 = (TextView) findViewById(R.id.tViewSt24);
    tViewSt25 = (TextView) findViewById(R.id.tViewSt25);
    tViewSt26 = (TextView) findViewById(R.id.tViewSt26);
    tViewSt27 = (TextView) findViewById(R.id.tViewSt27);
    tViewSt28 = (TextView) findViewById(R.id.tViewSt28);
    tViewSt29 = (TextView) findViewById(R.id.tViewSt29);
    tViewSt30 = (TextView) findViewById(R.id.tViewSt30);
    tViewSt31 = (TextView) findViewById(R.id.tViewSt31);
    tViewSt32 = (TextView) findViewById(R.id.tViewSt32);
    tViewSt33 = (TextView) findViewById(R.id.tViewSt33);
    tViewSt34 = (TextView) findViewById(R.id.tViewSt34);
    tViewSt35 = (TextView) findViewById(R.id.tViewSt35);
    tViewSt36 = (TextView) findViewById(R.id.tViewSt36);
    listatViewSt.add(tViewSt1);
    listatViewSt.add(tViewSt2);
    listatViewSt.add(tViewSt3);
    listatViewSt.add(tViewSt4);
    listatViewSt.add(tViewSt5);
    listatViewSt.add(tViewSt6);
    listatViewSt.add(tViewSt7);
    listatViewSt.add(tViewSt8);
    listatViewSt.add(tViewSt9);
    listatViewSt.add(tViewSt10);
    listatViewSt.add(tViewSt11);
    listatViewSt.add(tViewSt12);
    listatViewSt.add(tViewSt13);
    listatViewSt.add(tViewSt14);
    listatViewSt.add(tViewSt15);
    listatViewSt.add(tViewSt16);
    listatViewSt.add(tViewSt17);
    listatViewSt.add(tViewSt18);
    listatViewSt.add(tViewSt19);
    listatViewSt.add(tViewSt20);
    listatViewSt.add(tViewSt21);
    listatViewSt.add(tViewSt22);
    listatViewSt.add(tViewSt23);
    listatViewSt.add(tViewSt24);
    listatViewSt.add(tViewSt25);
    listatViewSt.add(tViewSt26);
    listatViewSt.add(tViewSt27);
    listatViewSt.add(tViewSt28);
    listatViewSt.add(tViewSt29);
    listatViewSt.add(tViewSt30);
    listatViewSt.add(tViewSt31);
    listatViewSt.add(tViewSt32);
    listatViewSt.add(tViewSt33);
    listatViewSt.add(tViewSt34);
    listatViewSt.add(tViewSt35);
    listatViewSt.add(tViewSt36);

    // Second side column, Dist, showing side 1 of each figure.
    tViewDist1 = (TextView) findViewById(R.id.tViewDist1);
    tViewDist2 = (TextView) findViewById(R.id.tViewDist2);
    tViewDist3 = (TextView) findViewById(R.id.tViewDist3);
    tViewDist4 = (TextView) findViewById(R.id.tViewDist4);
    tViewDist5 = (TextView) findViewById(R.id.tViewDist5);
    tViewDist6 = (TextView) findViewById(R.id.tViewDist6);
    tViewDist7 = (TextView) findViewById(R.id.tViewDist7);
    tViewDist8 = (TextView) findViewById(R.id.tViewDist8);
    tViewDist9 = (TextView) findViewById(R.id.tViewDist9);
    tViewDist10 = (TextView) findViewById(R.id.tViewDist10);
    tViewDist11 = (TextView) findViewById(R.id.tViewDist11);
    tViewDist12 = (TextView) findViewById(R.id.tViewDist12);
    tViewDist13 = (TextView) findViewById(R.id.tViewDist13);
    tViewDist14 = (TextView) findViewById(R.id.tViewDist14);
    tViewDist15 = (TextView) findViewById(R.id.tViewDist15);
    tViewDist16 = (TextView) findViewById(R.id.tViewDist16);
    tViewDist17 = (TextView) findViewById(R.id.tViewDist17);
    tViewDist18 = (TextView) findViewById(R.id.tViewDist18);
    tViewDist19 = (TextView) findViewById(R.id.tViewDist19);
    tViewDist20 = (TextView) findViewById(R.id.tViewDist20);
    tViewDist21 = (TextView) findViewById(R.id.tViewDist21);
    tViewDist22 = (TextView) findViewById(R.id.tViewDist22);
    tViewDist23 = (TextView) findViewById(R.id.tViewDist23);
    tViewDist24 = (TextView) findViewById(R.id.tViewDist24);
    tViewDist25 = (TextView) findViewById(R.id.tViewDist25);
    tViewDist26 = (TextView) findViewById(R.id.tViewDist26);
    tViewDist27 = (TextView) findViewById(R.id.tViewDist27);
    tViewDist28 = (TextView) findViewById(R.id.tViewDist28);
    tViewDist29 = (TextView) findViewById(R.id.tViewDist29);
    tViewDist30 = (TextView) findViewById(R.id.tViewDist30);
    tViewDist31 = (TextView) findViewById(R.id.tViewDist31);
    tViewDist32 = (TextView) findViewById(R.id.tViewDist32);
    tViewDist33 = (TextView) findViewById(R.id.tViewDist33);
    tViewDist34 = (TextView) findViewById(R.id.tViewDist34);
    tViewDist35 = (TextView) findViewById(R.id.tViewDist35);
    tViewDist36 = (TextView) findViewById(R.id.tViewDist36);
    listatViewDist.add(tViewDist1);
    listatViewDist.add(tViewDist2);
    listatViewDist.add(tViewDist3);
    listatViewDist.add(tViewDist4);
    listatViewDist.add(tViewDist5);
    listatViewDist.add(tViewDist6);
    listatViewDist.add(tViewDist7);
    listatViewDist.add(tViewDist8);
    listatViewDist.add(tViewDist9);
    listatViewDist.add(tViewDist10);
    listatViewDist.add(tViewDist11);
    listatViewDist.add(tViewDist12);
    listatViewDist.add(tViewDist13);
    listatViewDist.add(tViewDist14);
    listatViewDist.add(tViewDist15);
    listatViewDist.add(tViewDist16);
    listatViewDist.add(tViewDist17);
    listatViewDist.add(tViewDist18);
    listatViewDist.add(tViewDist19);
    listatViewDist.add(tViewDist20);
    listatViewDist.add(tViewDist21);
    listatViewDist.add(tViewDist22);
    listatViewDist.add(tViewDist23);
    listatViewDist.add(tViewDist24);
    listatViewDist.add(tViewDist25);
    listatViewDist.add(tViewDist26);
    listatViewDist.add(tViewDist27);
    listatViewDist.add(tViewDist28);
    listatViewDist.add(tViewDist29);
    listatViewDist.add(tViewDist30);
    listatViewDist.add(tViewDist31);
    listatViewDist.add(tViewDist32);
    listatViewDist.add(tViewDist33);
    listatViewDist.add(tViewDist34);
    listatViewDist.add(tViewDist35);
    listatViewDist.add(tViewDist36);

    // Third side column, Az, showing side 2 of a triangle or "/" for a rectangle.
    tViewAz1 = (TextView) findViewById(R.id.tViewAz1);
    tViewAz2 = (TextView) findViewById(R.id.tViewAz2);
    tViewAz3 = (TextView) findViewById(R.id.tViewAz3);
    tViewAz4 = (TextView) findViewById(R.id.tViewAz4);
    tViewAz5 = (TextView) findViewById(R.id.tViewAz5);
    tViewAz6 = (TextView) findViewById(R.id.tViewAz6);
    tViewAz7 = (TextView) findViewById(R.id.tViewAz7);
    tViewAz8 = (TextView) findViewById(R.id.tViewAz8);
    tViewAz9 = (TextView) findViewById(R.id.tViewAz9);
    tViewAz10 = (TextView) findViewById(R.id.tViewAz10);
    tViewAz11 = (TextView) findViewById(R.id.tViewAz11);
    tViewAz12 = (TextView) findViewById(R.id.tViewAz12);
    tViewAz13 = (TextView) findViewById(R.id.tViewAz13);
    tViewAz14 = (TextView) findViewById(R.id.tViewAz14);
    tViewAz15 = (TextView) findViewById(R.id.tViewAz15);
    tViewAz16 = (TextView) findViewById(R.id.tViewAz16);
    tViewAz17 = (TextView) findViewById(R.id.tViewAz17);
    tViewAz18 = (TextView) findViewById(R.id.tViewAz18);
    tViewAz19 = (TextView) findViewById(R.id.tViewAz19);
    tViewAz20 = (TextView) findViewById(R.id.tViewAz20);
    tViewAz21 = (TextView) findViewById(R.id.tViewAz21);
    tViewAz22 = (TextView) findViewById(R.id.tViewAz22);
    tViewAz23 = (TextView) findViewById(R.id.tViewAz23);
    tViewAz24 = (TextView) findViewById(R.id.tViewAz24);
    tViewAz25 = (TextView) findViewById(R.id.tViewAz25);
    tViewAz26 = (TextView) findViewById(R.id.tViewAz26);
    tViewAz27 = (TextView) findViewById(R.id.tViewAz27);
    tViewAz28 = (TextView) findViewById(R.id.tViewAz28);
    tViewAz29 = (TextView) findViewById(R.id.tViewAz29);
    tViewAz30 = (TextView) findViewById(R.id.tViewAz30);
    tViewAz31 = (TextView) findViewById(R.id.tViewAz31);
    tViewAz32 = (TextView) findViewById(R.id.tViewAz32);
    tViewAz33 = (TextView) findViewById(R.id.tViewAz33);
    tViewAz34 = (TextView) findViewById(R.id.tViewAz34);
    tViewAz35 = (TextView) findViewById(R.id.tViewAz35);
    tViewAz36 = (TextView) findViewById(R.id.tViewAz36);
    listatViewAz.add(tViewAz1);
    listatViewAz.add(tViewAz2);
    listatViewAz.add(tViewAz3);
    listatViewAz.add(tViewAz4);
    listatViewAz.add(tViewAz5);
    listatViewAz.add(tViewAz6);
    listatViewAz.add(tViewAz7);
    listatViewAz.add(tViewAz8);
    listatViewAz.add(tViewAz9);
    listatViewAz.add(tViewAz10);
    listatViewAz.add(tViewAz11);
    listatViewAz.add(tViewAz12);
    listatViewAz.add(tViewAz13);
    listatViewAz.add(tViewAz14);
    listatViewAz.add(tViewAz15);
    listatViewAz.add(tViewAz16);
    listatViewAz.add(tViewAz17);
    listatViewAz.add(tViewAz18);
    listatViewAz.add(tViewAz19);
    listatViewAz.add(tViewAz20);
    listatViewAz.add(tViewAz21);
    listatViewAz.add(tViewAz22);
    listatViewAz.add(tViewAz23);
    listatViewAz.add(tViewAz24);
    listatViewAz.add(tViewAz25);
    listatViewAz.add(tViewAz26);
    listatViewAz.add(tViewAz27);
    listatViewAz.add(tViewAz28);
    listatViewAz.add(tViewAz29);
    listatViewAz.add(tViewAz30);
    listatViewAz.add(tViewAz31);
    listatViewAz.add(tViewAz32);
    listatViewAz.add(tViewAz33);
    listatViewAz.add(tViewAz34);
    listatViewAz.add(tViewAz35);
    listatViewAz.add(tViewAz36);

    // Sign column, showing "+" or "-" from isFigurePositive.
    tViewX1 = (TextView) findViewById(R.id.tViewX1);
    tViewX2 = (TextView) findViewById(R.id.tViewX2);
    tViewX3 = (TextView) findViewById(R.id.tViewX3);
    tViewX4 = (TextView) findViewById(R.id.tViewX4);
    tViewX5 = (TextView) findViewById(R.id.tViewX5);
    tViewX6 = (TextView) findViewById(R.id.tViewX6);
    tViewX7 = (TextView) findViewById(R.id.tViewX7);
    tViewX8 = (TextView) findViewById(R.id.tViewX8);
    tViewX9 = (TextView) findViewById(R.id.tViewX9);
    tViewX10 = (TextView) findViewById(R.id.tViewX10);
    tViewX11 = (TextView) findViewById(R.id.tViewX11);
    tViewX12 = (TextView) findViewById(R.id.tViewX12);
    tViewX13 = (TextView) findViewById(R.id.tViewX13);
    tViewX14 = (TextView) findViewById(R.id.tViewX14);
    tViewX15 = (TextView) findViewById(R.id.tViewX15);
    tViewX16 = (TextView) findViewById(R.id.tViewX16);
    tViewX17 = (TextView) findViewById(R.id.tViewX17);
    tViewX18 = (TextView) findViewById(R.id.tViewX18);
    tViewX19 = (TextView) findViewById(R.id.tViewX19);
    tViewX20 = (TextView) findViewById(R.id.tViewX20);
    tViewX21 = (TextView) findViewById(R.id.tViewX21);
    tViewX22 = (TextView) findViewById(R.id.tViewX22);
    tViewX23 = (TextView) findViewById(R.id.tViewX23);
    tViewX24 = (TextView) findViewById(R.id.tViewX24);
    tViewX25 = (TextView) findViewById(R.id.tViewX25);
    tViewX26 = (TextView) findViewById(R.id.tViewX26);
    tViewX27 = (TextView) findViewById(R.id.tViewX27);
    tViewX28 = (TextView) findViewById(R.id.tViewX28);
    tViewX29 = (TextView) findViewById(R.id.tViewX29);
    tViewX30 = (TextView) findViewById(R.id.tViewX30);
    tViewX31 = (TextView) findViewById(R.id.tViewX31);
    tViewX32 = (TextView) findViewById(R.id.tViewX32);
    tViewX33 = (TextView) findViewById(R.id.tViewX33);
    tViewX34 = (TextView) findViewById(R.id.tViewX34);
    tViewX35 = (TextView) findViewById(R.id.tViewX35);
    tViewX36 = (TextView) findViewById(R.id.tViewX36);
    listatViewX.add(tViewX1);
    listatViewX.add(tViewX2);
    listatViewX.add(tViewX3);
    listatViewX.add(tViewX4);
    listatViewX.add(tViewX5);
    listatViewX.add(tViewX6);
    listatViewX.add(tViewX7);
    listatViewX.add(tViewX8);
    listatViewX.add(tViewX9);
    listatViewX.add(tViewX10);
    listatViewX.add(tViewX11);
    listatViewX.add(tViewX12);
    listatViewX.add(tViewX13);
    listatViewX.add(tViewX14);
    listatViewX.add(tViewX15);
    listatViewX.add(tViewX16);
    listatViewX.add(tViewX17);
    listatViewX.add(tViewX18);
    listatViewX.add(tViewX19);
    listatViewX.add(tViewX20);
    listatViewX.add(tViewX21);
    listatViewX.add(tViewX22);
    listatViewX.add(tViewX23);
    listatViewX.add(tViewX24);
    listatViewX.add(tViewX25);
    listatViewX.add(tViewX26);
    listatViewX.add(tViewX27);
    listatViewX.add(tViewX28);
    listatViewX.add(tViewX29);
    listatViewX.add(tViewX30);
    listatViewX.add(tViewX31);
    listatViewX.add(tViewX32);
    listatViewX.add(tViewX33);
    listatViewX.add(tViewX34);
    listatViewX.add(tViewX35);
    listatViewX.add(tViewX36);

    // Area column, showing each figure's area with three decimals.
    tViewY1 = (TextView) findViewById(R.id.tViewY1);
    tViewY2 = (TextView) findViewById(R.id.tViewY2);
    tViewY3 = (TextView) findViewById(R.id.tViewY3);
    tViewY4 = (TextView) findViewById(R.id.tViewY4);
    tViewY5 = (TextView) findViewById(R.id.tViewY5);
    tViewY6 = (TextView) findViewById(R.id.tViewY6);
    tViewY7 = (TextView) findViewById(R.id.tViewY7);
    tViewY8 = (TextView) findViewById(R.id.tViewY8);
    tViewY9 = (TextView) findViewById(R.id.tViewY9);
    tViewY10 = (TextView) findViewById(R.id.tViewY10);
    tViewY11 = (TextView) findViewById(R.id.tViewY11);
    tViewY12 = (TextView) findViewById(R.id.tViewY12);
    tViewY13 = (TextView) findViewById(R.id.tViewY13);
    tViewY14 = (TextView) findViewById(R.id.tViewY14);
    tViewY15 = (TextView) findViewById(R.id.tViewY15);
    tViewY16 = (TextView) findViewById(R.id.tViewY16);
    tViewY17 = (TextView) findViewById(R.id.tViewY17);
    tViewY18 = (TextView) findViewById(R.id.tViewY18);
    tViewY19 = (TextView) findViewById(R.id.tViewY19);
    tViewY20 = (TextView) findViewById(R.id.tViewY20);
    tViewY21 = (TextView) findViewById(R.id.tViewY21);
    tViewY22 = (TextView) findViewById(R.id.tViewY22);
    tViewY23 = (TextView) findViewById(R.id.tViewY23);
    tViewY24 = (TextView) findViewById(R.id.tViewY24);
    tViewY25 = (TextView) findViewById(R.id.tViewY25);
    tViewY26 = (TextView) findViewById(R.id.tViewY26);
    tViewY27 = (TextView) findViewById(R.id.tViewY27);
    tViewY28 = (TextView) findViewById(R.id.tViewY28);
    tViewY29 = (TextView) findViewById(R.id.tViewY29);
    tViewY30 = (TextView) findViewById(R.id.tViewY30);
    tViewY31 = (TextView) findViewById(R.id.tViewY31);
    tViewY32 = (TextView) findViewById(R.id.tViewY32);
    tViewY33 = (TextView) findViewById(R.id.tViewY33);
    tViewY34 = (TextView) findViewById(R.id.tViewY34);
    tViewY35 = (TextView) findViewById(R.id.tViewY35);
    tViewY36 = (TextView) findViewById(R.id.tViewY36);
    listatViewY.add(tViewY1);
    listatViewY.add(tViewY2);
    listatViewY.add(tViewY3);
    listatViewY.add(tViewY4);
    listatViewY.add(tViewY5);
    listatViewY.add(tViewY6);
    listatViewY.add(tViewY7);
    listatViewY.add(tViewY8);
    listatViewY.add(tViewY9);
    listatViewY.add(tViewY10);
    listatViewY.add(tViewY11);
    listatViewY.add(tViewY12);
    listatViewY.add(tViewY13);
    listatViewY.add(tViewY14);
    listatViewY.add(tViewY15);
    listatViewY.add(tViewY16);
    listatViewY.add(tViewY17);
    listatViewY.add(tViewY18);
    listatViewY.add(tViewY19);
    listatViewY.add(tViewY20);
    listatViewY.add(tViewY21);
    listatViewY.add(tViewY22);
    listatViewY.add(tViewY23);
    listatViewY.add(tViewY24);
    listatViewY.add(tViewY25);
    listatViewY.add(tViewY26);
    listatViewY.add(tViewY27);
    listatViewY.add(tViewY28);
    listatViewY.add(tViewY29);
    listatViewY.add(tViewY30);
    listatViewY.add(tViewY31);
    listatViewY.add(tViewY32);
    listatViewY.add(tViewY33);
    listatViewY.add(tViewY34);
    listatViewY.add(tViewY35);
    listatViewY.add(tViewY36);
}
}
