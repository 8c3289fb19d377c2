/*
 * Shows one screen at a time in R.id.container, picked from the options menu, and restores the
 * survey saved as JSON under "saveAttuali" when it is created. Its fields are state that the
 * fragments read and write through the getters and setters: the keypad page stores its drawing
 * state with setFragmentValues for the tap-to-place page to read back. Permission results and
 * purchase checks are passed to the export screen, but only while that screen is the one shown.
 */
package almeza.surveyorcalculator;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.vending.billing.InAppBilling;

import java.util.List;

/**
 * The only main activity: it hosts the screens, keeps the survey and drawing state the fragments
 * share, and answers the fragments' calls through Communicator.
 */
public class WorkActivity extends AppCompatActivity implements Communicator {

    /** The in-app product that unlocks printing and the CAD export. */
    static final String PRODUCT_EXPORT = "export_and_lines";

    TinyDB tinydb;
    InAppBilling billing;
    /**
     * The survey being drawn, and the same object the other screens read through
     * getfigureDaDisegnare; setFigureDaDisegnare or setFragmentValues can replace it.
     */
    FigureRilievo figureDaDisegnare;
    /**
     * Starts as "Triangle" on every launch, since only setFiguraAttuale changes it and it is not
     * restored from storage.
     */
    String figuraAttuale = "Triangle";
    boolean primoAvvio = true;
    double sd1Trap, sd2Trap, sd3Trap;

    /**
     * The drawing state below stays null or 0 until the first setFragmentValues call, so a screen
     * that reads these getters before the keypad page has stored anything gets those defaults.
     */
    List<List<Double>> listaValori;
    List<List<Float>> listaValoriConvertiti;
    List<List<List<Double>>> listaCoordinateFigure;
    List<List<List<Float>>> listaCoordinateFigureConvertite;
    List<String> tipoLatiDaDisegnare;
    /**
     * k starts at 1 while the other numbers start at Java's default 0.
     */
    double xmax, xmin, ymin, ymax, densita, densitaWidth, densitaHeight, bordoX, bordoY, xaggiunta, yaggiunta,
            k = 1, x, y, xiniziale, yiniziale, x1, x2, y1, y2;
    boolean positive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        tinydb = new TinyDB(this);
        billing = new InAppBilling(this);
        // getObject returns null when the key holds nothing, which is the case on a first run, and
        // then an empty survey is used instead.
        Object saved = tinydb.getObject("saveAttuali", FigureRilievo.class);
        figureDaDisegnare = saved != null ? (FigureRilievo) saved : new FigureRilievo();
        // On a recreation the fragment manager restores the screen that was shown, and replacing
        // it with the main page here would throw that screen away.
        if (savedInstanceState == null) {
            openMainPage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_work, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The lines, areas and quotes screens all work on drawn figures, so with zero figures only
        // a toast is shown; returning true still marks the menu event as handled.
        boolean needsFigure = id == R.id.menuLines || id == R.id.menuAreas || id == R.id.menuQuotes;
        if (needsFigure && figureDaDisegnare.getNumeroFigure() == 0) {
            Toast.makeText(this, "Draw a figure first", Toast.LENGTH_LONG).show();
            return true;
        }
        if (id == R.id.menuMain) {
            openMainPage();
        } else if (id == R.id.menuLines) {
            showScreen(new FragmentLines());
        } else if (id == R.id.menuAreas) {
            showScreen(new FragmentAreas());
        } else if (id == R.id.menuQuotes) {
            showScreen(new FragmentQuotes());
        } else if (id == R.id.menuExport) {
            showScreen(new FragmentExport());
        } else if (id == R.id.menuProjects) {
            showScreen(new FragmentManProj());
        } else if (id == R.id.menuSources) {
            showScreen(new FragmentSource());
        } else {
            // Ids handled neither here nor above go to the superclass, whose result is returned as
            // is.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showScreen(Fragment screen) {
        // replace removes whatever screen is in the container, and since no back-stack entry is
        // added, Back does not return to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commit();
    }

    public void openMainPage() {
        showScreen(new FragmentMain());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The export screen asks through the activity, so its answer is handed on here.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        // Only request code 1 is forwarded, and only while the export screen is the one shown;
        // other answers go no further than the superclass.
        if (requestCode == 1 && shown instanceof FragmentExport) {
            shown.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void checkPurchase() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown instanceof FragmentExport) {
            if (billing.isPurchased(PRODUCT_EXPORT)) {
                ((FragmentExport) shown).setPrintBtnVisible();
            } else {
                ((FragmentExport) shown).setBuyBtnVisible();
            }
        }
    }

    @Override
    public void checkAbbonamento() {
        // Uses the same single-product check as checkPurchase.
        checkPurchase();
    }

    @Override
    public void startInAppPurchase() {
        // The listener calls checkPurchase whether or not the purchase went through, so the export
        // buttons always match the billing state afterwards; a purchase that did not complete also
        // shows a toast.
        billing.purchase(this, PRODUCT_EXPORT, new InAppBilling.PurchaseListener() {
            @Override
            public void onPurchaseFinished(String productId, boolean purchased) {
                if (!purchased) {
                    Toast.makeText(WorkActivity.this, "The purchase was not completed", Toast.LENGTH_LONG).show();
                }
                checkPurchase();
            }
        });
    }

    @Override
    public void OpenCadHelpDialog() {
        new AlertDialog.Builder(this)
                .setTitle("CAD export")
                .setMessage("The export writes an AutoCAD script (.scr) into the folder \"Surveyor calculator\" "
                        + "of the device storage. In AutoCAD, run it with the SCRIPT command to draw the survey.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void setPrimoAvvio(boolean primoAvvio) {
        this.primoAvvio = primoAvvio;
    }

    public FigureRilievo getfigureDaDisegnare() {
        return figureDaDisegnare;
    }

    public void setFigureDaDisegnare(FigureRilievo figureDaDisegnare) {
        this.figureDaDisegnare = figureDaDisegnare;
    }

    public String getFiguraAttuale() {
        return figuraAttuale;
    }

    public void setFiguraAttuale(String figuraAttuale) {
        this.figuraAttuale = figuraAttuale;
    }

    /**
     * Read from TinyDB on each call, so this is false until something stores true under "addTrap".
     */
    public boolean getAddTrap() {
        return tinydb.getBoolean("addTrap");
    }

    public double getSd1Trap() {
        return sd1Trap;
    }

    public double getSd2Trap() {
        return sd2Trap;
    }

    public double getSd3Trap() {
        return sd3Trap;
    }

    /**
     * Keeps the drawing state of the keypad page for the tap-to-place page.
     */
    public void setFragmentValues(List<List<Double>> listaValori, List<List<Float>> listaValoriConvertiti,
                                  List<List<List<Double>>> listaCoordinateFigure,
                                  List<List<List<Float>>> listaCoordinateFigureConvertite,
                                  List<String> tipoLatiDaDisegnare, double xmax, double xmin, double ymin, double ymax,
                                  double densita, double densitaWidth, double densitaHeight, double bordoX,
                                  double bordoY, double xaggiunta, double yaggiunta, double k, double x, double y,
                                  double xiniziale, double yiniziale, double x1, double x2, double y1, double y2,
                                  FigureRilievo figureDaDisegnare, boolean positive) {
        // The lists are stored by reference, so any later change the keypad page makes to them
        // also shows through the getters below; this call also replaces figureDaDisegnare.
        this.listaValori = listaValori;
        this.listaValoriConvertiti = listaValoriConvertiti;
        this.listaCoordinateFigure = listaCoordinateFigure;
        this.listaCoordinateFigureConvertite = listaCoordinateFigureConvertite;
        this.tipoLatiDaDisegnare = tipoLatiDaDisegnare;
        this.xmax = xmax;
        this.xmin = xmin;
        this.ymin = ymin;
        this.ymax = ymax;
        this.densita = densita;
        this.densitaWidth = densitaWidth;
        this.densitaHeight = densitaHeight;
        this.bordoX = bordoX;
        this.bordoY = bordoY;
        this.xaggiunta = xaggiunta;
        this.yaggiunta = yaggiunta;
        this.k = k;
        this.x = x;
        this.y = y;
        this.xiniziale = xiniziale;
        this.yiniziale = yiniziale;
        this.x1 = x1;
        this.x2 = x2;
        this.y1 = y1;
        this.y2 = y2;
        this.figureDaDisegnare = figureDaDisegnare;
        this.positive = positive;
    }

    public List<List<Double>> getlistaValori() {
        return listaValori;
    }

    public List<List<Float>> getlistaValoriConvertiti() {
        return listaValoriConvertiti;
    }

    public List<List<List<Double>>> getlistaCoordinateFigure() {
        return listaCoordinateFigure;
    }

    public List<List<List<Float>>> getlistaCoordinateFigureConvertite() {
        return listaCoordinateFigureConvertite;
    }

    public List<String> gettipoLatiDaDisegnare() {
        return tipoLatiDaDisegnare;
    }

    public double getxmax() {
        return xmax;
    }

    public double getxmin() {
        return xmin;
    }

    public double getymin() {
        return ymin;
    }

    public double getymax() {
        return ymax;
    }

    public double getdensita() {
        return densita;
    }

    public double getdensitaWidth() {
        return densitaWidth;
    }

    public double getdensitaHeight() {
        return densitaHeight;
    }

    public double getbordoX() {
        return bordoX;
    }

    public double getbordoY() {
        return bordoY;
    }

    public double getxaggiunta() {
        return xaggiunta;
    }

    public double getyaggiunta() {
        return yaggiunta;
    }

    public double getk() {
        return k;
    }

    public double getx() {
        return x;
    }

    public double gety() {
        return y;
    }

    public double getxiniziale() {
        return xiniziale;
    }

    public double getyiniziale() {
        return yiniziale;
    }

    public double getx1() {
        return x1;
    }

    public double getx2() {
        return x2;
    }

    public double gety1() {
        return y1;
    }

    public double gety2() {
        return y2;
    }

    public boolean getpositive() {
        return positive;
    }
}
