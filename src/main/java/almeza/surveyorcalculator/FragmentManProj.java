/*
 * Lets the user save the currently stored survey figures as a named project and delete saved
 * projects, keeping everything in TinyDB. When the host activity is created, the fragment finds
 * its controls in the activity and loads the current figures once under "saveAttuali". It shows
 * the delete controls only when the counter "primoSalvataggio" is positive. Saved projects live in
 * two lists, the figure objects and their display names, which share indices. Before a change
 * these lists are reloaded from storage (on save, only when the counter is positive), and they are
 * written back afterwards. The spinner is rebound to the name list after each change, so a spinner
 * position selects the same entry in both lists.
 */
package almeza.surveyorcalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentManProj extends Fragment {

    Button btnSave, btnDelete;
    EditText edFilename;
    CheckBox checkbox;
    Spinner spinnerDelete;
    TextView tViewDelete;
    TinyDB tinydb;

    /**
     * Current figures to be saved. They are loaded once in onActivityCreated, so a save stores the
     * object as it was at that point. The initial instance also supplies the class that the load
     * passes to TinyDB.
     */
    FigureRilievo saveAttuali = new FigureRilievo();
    /**
     * Saved figure sets, index-aligned with saveListaSalvataggi: position i here matches position
     * i in the name list and in the spinner.
     */
    List<FigureRilievo> saveSaveAttuali = new ArrayList<FigureRilievo>();
    List<String> saveListaSalvataggi = new ArrayList<String>();

    int salvataggi;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_man_proj, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up in the activity rather than in the fragment's own view, which relies
        // on the inflated layout already being part of the activity's hierarchy.
        btnSave = (Button) getActivity().findViewById(R.id.btnSave);
        btnDelete = (Button) getActivity().findViewById(R.id.btnDelete);
        edFilename = (EditText) getActivity().findViewById(R.id.edSavename);
        checkbox = (CheckBox) getActivity().findViewById(R.id.checkBox);
        spinnerDelete = (Spinner) getActivity().findViewById(R.id.spinnerDelete);
        tViewDelete = (TextView) getActivity().findViewById(R.id.tViewDelete);

        tinydb = new TinyDB(getActivity());

        caricaSalvataggiAttuali();


        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard from whichever view has focus; with no focused view
                // there is no window token to pass.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                if(isEmpty(edFilename)){
                    Toast.makeText(getActivity(), "Please complete the box", Toast.LENGTH_SHORT).show();

                }
                else {

                    // A positive counter means lists were stored earlier. Reloading them first
                    // keeps earlier saves from being overwritten by the empty in-memory lists
                    // after a fresh start.
                    if(tinydb.getInt("primoSalvataggio") > 0){
                        caricaSalvataggiNonAttuali();
                    }

                    // Figures and name are appended together so the two lists stay the same
                    // length.
                    saveSaveAttuali.add(saveAttuali);


                    // With the box ticked, the name gets a space and the current local time in
                    // year/month/day hour:minute:second form, which keeps repeated names apart.
                    if(checkbox.isChecked()){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        String currentDateandTime = sdf.format(new Date());
                        saveListaSalvataggi.add(edFilename.getText().toString()+" "+currentDateandTime);

                    }
                    else{
                        saveListaSalvataggi.add(edFilename.getText().toString());
                    }

                    creaSalvataggiNonAttuali();

                    // The counter grows only on save and is reset only when the last project is
                    // deleted. It therefore tells whether stored lists exist, not how many entries
                    // they hold: two saves followed by one delete leave it at 2 with one project.
                    tinydb.putInt("primoSalvataggio",tinydb.getInt("primoSalvataggio")+1);

                    Toast.makeText(getActivity(), "Done :)!", Toast.LENGTH_SHORT).show();

                    btnDelete.setVisibility(View.VISIBLE);
                    spinnerDelete.setVisibility(View.VISIBLE);
                    tViewDelete.setVisibility(View.VISIBLE);

                    ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, saveListaSalvataggi);
                    spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerDelete.setAdapter(spinnerArrayAdapter2);

                }

            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }


                // Spinner reports -1 when nothing is selected, for example with an empty adapter.
                if(spinnerDelete.getSelectedItemPosition() >= 0){

                    new AlertDialog.Builder(getActivity())
                            .setTitle("Delete project")
                            .setMessage("Are you sure you want to delete this project?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                    // Reloads the stored lists, replacing the objects the spinner
                                    // adapter was built on. The selected position still indexes
                                    // the same entries, and removing at it from both lists keeps
                                    // them aligned.
                                    caricaSalvataggiNonAttuali();

                                    saveSaveAttuali.remove(spinnerDelete.getSelectedItemPosition());
                                    saveListaSalvataggi.remove(spinnerDelete.getSelectedItemPosition());

                                    // Once the last project is gone, the controls are hidden and
                                    // the counter is reset to 0, so the next save starts from the
                                    // in-memory lists instead of reloading.
                                    if(saveListaSalvataggi.size() <= 0 ){
                                        btnDelete.setVisibility(View.INVISIBLE);
                                        spinnerDelete.setVisibility(View.INVISIBLE);
                                        tViewDelete.setVisibility(View.INVISIBLE);
                                        tinydb.putInt("primoSalvataggio",0);
                                    }

                                    creaSalvataggiNonAttuali();

                                    ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, saveListaSalvataggi);
                                    spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinnerDelete.setAdapter(spinnerArrayAdapter2);
                                    Toast.makeText(getActivity(), "Project deleted :)!", Toast.LENGTH_SHORT).show();

                                }})
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {}
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }
                else{

                    Toast.makeText(getActivity(), "Please select a project", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // On start, the counter alone decides whether stored projects are loaded and listed.
        if(tinydb.getInt("primoSalvataggio")<=0){
            btnDelete.setVisibility(View.INVISIBLE);
            spinnerDelete.setVisibility(View.INVISIBLE);
            tViewDelete.setVisibility(View.INVISIBLE);
        }
        else{
            caricaSalvataggiNonAttuali();

            btnDelete.setVisibility(View.VISIBLE);
            spinnerDelete.setVisibility(View.VISIBLE);
            tViewDelete.setVisibility(View.VISIBLE);

            ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, saveListaSalvataggi);
            spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerDelete.setAdapter(spinnerArrayAdapter2);

        }


        GoogleAnalytics analytics;
        Tracker mTracker;

        analytics = GoogleAnalytics.getInstance(getActivity());
        // Hits are queued on the device and dispatched every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);

        mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        mTracker.setScreenName("Image~FrameManProj");
        mTracker.setAppName("Surveyor Calculator");

        mTracker.enableAdvertisingIdCollection(true);
        mTracker.enableAutoActivityTracking(true);
        mTracker.enableExceptionReporting(true);

    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Whitespace-only text counts as empty because it is trimmed before the length check.
     */
    private boolean isEmpty(EditText etText) {
        if (etText.getText().toString().trim().length() > 0)
            return false;

        return true;
    }

    /**
     * Writes both lists under their own keys; callers change the lists first and call this
     * afterwards.
     */
    public void creaSalvataggiNonAttuali(){
        tinydb.putObject("saveSaveAttuali", saveSaveAttuali);
        tinydb.putObject("saveListaSalvataggi", saveListaSalvataggi);

    }

    public void caricaSalvataggiAttuali(){
        saveAttuali = (FigureRilievo) tinydb.getObject("saveAttuali", saveAttuali.getClass());
    }

    public void caricaSalvataggiNonAttuali(){
        // The runtime class of the current lists is passed as the type to read back, and the
        // results are cast unchecked.
        saveSaveAttuali = (List<FigureRilievo>)tinydb.getObject("saveSaveAttuali", saveSaveAttuali.getClass());
        saveListaSalvataggi = (List<String>)tinydb.getObject("saveListaSalvataggi", saveListaSalvataggi.getClass());

    }

}
