/*
 * Draws survey figures (closed polygons) into a fixed 1200×1200 bitmap shown in an ImageView. It
 * lets the user pan, pinch-zoom, double-tap to reset the view and tap to select the figure nearest
 * the touch. The figures come from the hosting WorkActivity, and calcolaDensita, convertiValori
 * and draw then work as a pipeline over shared fields. calcolaDensita finds the bounding box and
 * scale, convertiValori maps world coordinates to bitmap pixels with them, and draw paints the
 * converted lists shifted by the pan offsets, so after any geometry change they must run in that
 * order. Deleting a figure or toggling a checkbox writes the figures back to WorkActivity, stores
 * them under "saveAttuali" through TinyDB and redraws.
 */
package almeza.surveyorcalculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentAreas extends Fragment {
	
	Paint wallpaintPos;
	Paint wallpaintNeg;
	Paint wallpaintInvisible;
	Paint wallpaintSel;
    Paint paintDashed;
    Paint paintTextDel;
    Paint paintBaricentro;
    Paint paintTextSelected;
    Paint paintPreDashed;
    Paint paintpreview;
    Paint paint;
    Paint selezione;
    Path wallpath;
    /**
     * Per figure, per vertex, an [x, y] pair in bitmap pixels, built by convertiValori and used by
     * draw for the filled outline.
     */
    List<List<List<Float>>> listaCoordinateFigureConvertite;
    List<List<List<Double>>> listaCoordinateFigure;
    /**
     * Flat list of converted points covering all figures in order, read by draw through the
     * running side counter step.
     */
    List<List<Float>> listaValoriConvertiti;
    /**
     * Flat world-coordinate point list, one entry per side across all figures; calcolaDensita
     * seeds the bounding box from its first two entries.
     */
    List<List<Double>> listaValori = new ArrayList<>();
    List<List<Float>> listaCoordinateFigureConvertiteTemp;
    /**
     * One line type per side in the same flat order as listaValori; draw strokes only "Continuos"
     * and "Dashed", and any other value draws no line.
     */
    List<String> tipoLatiDaDisegnare;
    double densita;
    Bitmap blankBitmap;
    Canvas canvas;
    /**
     * User zoom factor multiplied into densita; 1.0 means the figures just fit inside the margins.
     */
    double k;
    /**
     * Margins in bitmap pixels kept free around the fitted figures.
     */
    double bordoX;
	double bordoY;
	double densitaWidth;
	double densitaHeight;
	double xmin;
	double ymin;
	double xmax;
	double ymax;
	/**
	 * Pan offsets in bitmap pixels: draw adds xaggiunta to x and subtracts yaggiunta from y, and
	 * the tap hit test applies the inverse.
	 */
	double xaggiunta;
	double yaggiunta;
	double focusX;
	double focusY;
	/**
	 * Index of the selected figure, used by the delete button and both checkboxes and highlighted
	 * by draw.
	 */
	int index1;
	int index2;
	int indexold1;
	int indexold2;
	ImageView ourView;
	FigureRilievo figureDaDisegnare;
	FigureRilievo saveAttuali = new FigureRilievo();
	/**
	 * Two-element list created on the first tap; only element 0 is written.
	 */
	List<Integer> indiciLato;
	boolean firstSave;
	ScaleGestureDetector scaleGDetector;
	TinyDB tinydb;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	return inflater.inflate(R.layout.areas_layout, container, false); 
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	tinydb = new TinyDB(getActivity().getApplicationContext());
	// Start with no zoom, no pan and the first figure selected.
	k = 1.0;
	focusX = 1.0;
	focusY = 1.0;
	index1 = 0;
	index2 = 0;
	firstSave = false;
	xaggiunta = 0.0;
	yaggiunta = 0.0;
	bordoX = 35.0;
	bordoY = 60.0;
	paintTextDel = new Paint();
	paintTextDel.setColor(Color.argb(255, 182, 182, 182));
    paintTextDel.setTextSize(24);
    paintTextDel.setStrokeWidth(3);
    paintTextSelected = new Paint();
    paintTextSelected.setColor(Color.argb(244,67,54, 255));
    paintTextSelected.setTextSize(24);
    paintTextSelected.setStrokeWidth(3);
    paintBaricentro = new Paint();
    paintBaricentro.setColor(Color.argb(255, 0, 0, 0));
    paintBaricentro.setTextSize(24);
    paintBaricentro.setStrokeWidth(3);
    paintBaricentro.setTextAlign(Paint.Align.CENTER);
	paint = new Paint();
	paint.setColor(Color.argb(255, 0, 0, 0));
	paint.setTextSize(24);
	paint.setStrokeWidth(3);
	paintDashed = new Paint();
	paintDashed.setColor(Color.argb(255, 0, 0, 0));
	// Dash pattern of 10 px on and 10 px off.
	paintDashed.setPathEffect(new DashPathEffect(new float[] {10, 10, 10, 10}, 0));
    paintDashed.setTextSize(24);
    paintDashed.setStrokeWidth(3);
    // White stroke drawn under each dashed line, so the gaps between dashes show white instead of
    // what lies beneath.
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
    paintpreview.setPathEffect(new DashPathEffect(new float[] {10, 10, 10, 10}, 0));
	wallpaintPos = new Paint();
	// Low alpha on the fills keeps lines and labels readable through them: green for positive
	// figures, red for negative ones.
	wallpaintPos.setColor(Color.argb(40, 139, 195, 74));
	wallpaintPos.setStyle(Paint.Style.FILL);
	wallpaintNeg = new Paint();
	wallpaintNeg.setColor(Color.argb(30, 244, 67, 54));
	wallpaintNeg.setStyle(Paint.Style.FILL);
	wallpaintInvisible = new Paint();
	wallpaintInvisible.setColor(Color.argb(158, 158, 158, 125));
	wallpaintInvisible.setStyle(Paint.Style.FILL);
	wallpaintSel = new Paint();
	wallpaintSel.setColor(Color.argb(33, 150, 243, 255));
	wallpaintSel.setStyle(Paint.Style.FILL);
	
	figureDaDisegnare = ((WorkActivity) getActivity()).getfigureDaDisegnare();
	// With no figures nothing is converted or drawn; draw is only reached when at least one figure
	// exists.
	if (figureDaDisegnare.getNumeroFigure()>0) {
		tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
	    listaValori = figureDaDisegnare.getListaValori();
		listaCoordinateFigure = figureDaDisegnare.getListaCoordinate();
		if (figureDaDisegnare.getNumeroFigure()>0){
			calcolaDensita();
		}
		
		convertiValori();
		// The bitmap size is passed as both height and width, and the conversion math also assumes
		// 1200.
		draw(1200,1200);
	}
	// The view must be looked up before inizializzaEventi attaches its touch listener to it.
	ourView = (ImageView) getActivity().findViewById(R.id.imgViewAreas);
	inizializzaEventi();
	
	
	Button btnRemoveFigureAtPosition = (Button) getActivity().findViewById(R.id.btnRemoveFigureAtPosition);
	btnRemoveFigureAtPosition.setOnClickListener(
		   new View.OnClickListener() {
			   public void onClick(View v) {
				   new AlertDialog.Builder(getActivity())
			        .setTitle("Delete figure")
			        .setMessage("Are you sure you want to delete this figure?")
			        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                //RIMOZIONE DELLA FIGURA, SALVATAGGIO E REDRAW
			            	figureDaDisegnare.removeFigure(index1);
			            	// Keeps the selection in range: deleting index 3 of 4 figures leaves 3
			            	// figures, so index1 becomes 2. With none left it becomes -1 and the
			            	// else branch returns to the main page.
			            	index1 = Math.min(index1, figureDaDisegnare.getNumeroFigure() - 1);
			            	// saveAttuali is the same object as figureDaDisegnare, and it is what
			            	// gets stored.
			            	saveAttuali = figureDaDisegnare;
			        		tinydb.putObject("saveAttuali",saveAttuali);
			        		((WorkActivity) getActivity()).setFigureDaDisegnare(figureDaDisegnare);
			        		tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
			        		tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
			        		listaValori = figureDaDisegnare.getListaValori();
			        		listaCoordinateFigure = figureDaDisegnare.getListaCoordinate();
			        		// Rescales only while figures remain, then refreshes the title with
			        		// the total area to three decimals, e.g. 12.3456 shows as "TOT:
			        		// 12.346".
			        		if (figureDaDisegnare.getNumeroFigure()>0){
			        			calcolaDensita();
			        			convertiValori();
			        			draw(1200,1200); 
			        			DecimalFormat decArea = new DecimalFormat("0.000");
			        			AppCompatActivity activity = (AppCompatActivity) getActivity();
			        			ActionBar actionBar = activity.getSupportActionBar();
			        			actionBar.setTitle("TOT: "+decArea.format(figureDaDisegnare.getAreaTot()));
			        		} else{
			        			DecimalFormat decArea = new DecimalFormat("0.000");
			        			AppCompatActivity activity = (AppCompatActivity) getActivity();
			        			ActionBar actionBar = activity.getSupportActionBar();
			        			actionBar.setTitle("TOT: "+decArea.format(figureDaDisegnare.getAreaTot()));
			        			((WorkActivity) getActivity()).openMainPage();
			        		}
			            }
			        })
			        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) { 
			                // do nothing
			            }
			        })
			        .setIcon(android.R.drawable.ic_dialog_alert)
			        .show();
				   }
			 }
	);
	
	CheckBox checkBoxBaricentro = (CheckBox) getActivity().findViewById(R.id.checkBoxBaricentro);
	// Set before the listener is attached, so this initial state does not trigger a save.
	if (figureDaDisegnare.getBaricentroVisible(index1)) {
		checkBoxBaricentro.setChecked(true);
	} else {
		checkBoxBaricentro.setChecked(false);
	}
	// Toggles the centroid label of the selected figure, persists and redraws; no rescale is
	// needed because the geometry is unchanged.
	checkBoxBaricentro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(CompoundButton buttonView,
	            boolean isChecked) {
	        if(isChecked) {
	        	figureDaDisegnare.setBaricentroVisible(index1, true);
	        } else {
	        	figureDaDisegnare.setBaricentroVisible(index1, false);
	        }
	        saveAttuali = figureDaDisegnare;
    		tinydb.putObject("saveAttuali",saveAttuali);
    		((WorkActivity) getActivity()).setFigureDaDisegnare(figureDaDisegnare);
    		tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
    		draw(1200,1200);
	    }
	});
	CheckBox checkBoxVisible = (CheckBox) getActivity().findViewById(R.id.checkBoxVisible);
	if (figureDaDisegnare.getAreaVisible(index1)) {
		checkBoxVisible.setChecked(true);
	} else {
		checkBoxVisible.setChecked(false);
	}
	    checkBoxVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(CompoundButton buttonView,
	            boolean isChecked) {
	        // A tap on a figure sets the box to that figure's state, which is nothing to change.
	        if (isChecked == figureDaDisegnare.getAreaVisible(index1)) {
	        	return;
	        }
	        // Showing a figure turns on every side as "Continuos" with its length label; hiding it
	        // sets every side to "None" and hides the labels, so draw strokes none of its sides.
	        if(isChecked) {
	        	figureDaDisegnare.setAreaVisible(index1, true);
	        	for (int i=0;i<figureDaDisegnare.getLatiFigura(index1);i++){
	        		figureDaDisegnare.setVisibilitaQuota(index1, i, true);
	        		figureDaDisegnare.setTipoLato(index1,i,"Continuos");
	        	}
	        }else{
	        	figureDaDisegnare.setAreaVisible(index1, false);
	        	for (int i=0;i<figureDaDisegnare.getLatiFigura(index1);i++){
	        		figureDaDisegnare.setVisibilitaQuota(index1, i, false);
	        		figureDaDisegnare.setTipoLato(index1,i,"None");
	        	}
	        }
	        saveAttuali = figureDaDisegnare;
    		tinydb.putObject("saveAttuali",saveAttuali);
    		((WorkActivity) getActivity()).setFigureDaDisegnare(figureDaDisegnare);
    		tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
    		draw(1200,1200);
    		DecimalFormat decArea = new DecimalFormat("0.000");
    		AppCompatActivity activity = (AppCompatActivity) getActivity();
			ActionBar actionBar = activity.getSupportActionBar();
			actionBar.setTitle("TOT: "+decArea.format(figureDaDisegnare.getAreaTot()));
	    }
	});
        // Analytics setup: hits are dispatched every 1800 seconds, and advertising ID collection,
        // activity tracking and exception reporting are enabled.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        analytics.setLocalDispatchPeriod(1800);
        Tracker mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        mTracker.setScreenName("Image~FrameAreas");
        mTracker.setAppName("Surveyor Calculator");
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.enableAutoActivityTracking(true);
        mTracker.enableExceptionReporting(true);
	}
	
	

	
	public void inizializzaEventi(){
		 // A regular gesture detector handles pan, double-tap and tap, and a separate scale
		 // detector handles pinch; the touch listener feeds every event to both.
		 GestureDetector gesture = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
	            @Override
	            public boolean onDown(MotionEvent e) {
	                // Returning true from onDown keeps the detector tracking, so the scroll and
	                // tap callbacks are delivered.
	                return true;
	            }
	            @Override
	            public boolean onScroll(MotionEvent e1,
	                    MotionEvent e2, float velocityX, float velocityY) {
	            	if (figureDaDisegnare.getNumeroFigure()>0){
	            		// In onScroll the last two arguments are the scroll distances since the
	            		// previous event, converted here from view pixels to bitmap pixels. For
	            		// example, a 30 px drag on a 600 px wide view moves 60 bitmap pixels, and
	            		// the signs make the drawing follow the finger.
	            		xaggiunta = xaggiunta - (velocityX * 1200 / ourView.getMeasuredWidth());
	            		yaggiunta = yaggiunta + (velocityY * 1200 / ourView.getMeasuredHeight());
	            		draw(1200,1200);
	            	}
					return super.onScroll(e1, e2, velocityX, velocityY);
	            }
	            @Override
	            public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
	            	return super.onFling(e1, e2, velocityX, velocityY);
	            }
	            @Override
	            public boolean onDoubleTap(MotionEvent e) {
	            	if (figureDaDisegnare.getNumeroFigure()>0){
	            		// Clears pan and zoom and refits the figures to the bitmap.
	            		xaggiunta = 0.0;
	    	    		yaggiunta = 0.0;
	    	    		k = 1.0;
	    	    		calcolaDensita();
	            		convertiValori();
	            		draw(1200,1200);
	            	}
	            return super.onDoubleTap(e);
	            }
	            @Override
	            public boolean onSingleTapUp(MotionEvent event) {
	            	if (figureDaDisegnare.getNumeroFigure()>0){
	            	 if (indiciLato==null){
	            		indiciLato = new ArrayList<>();
	           			indiciLato.add(0);
	           			indiciLato.add(0);
	            	 }
	            		// Maps the tap to bitmap pixels, undoes the pan offsets and passes the
	            		// point with the current scale and margins to getNearestGravity, whose
	            		// result becomes the selected figure.
	            		indiciLato.set(0,figureDaDisegnare.getNearestGravity((event.getX() * 1200 / ourView.getMeasuredWidth()) - xaggiunta,
	            		(event.getY() * 1200 / ourView.getMeasuredHeight()) + yaggiunta,xmin,ymin,densita,bordoX,bordoY,1200.0));
	            		index1 = indiciLato.get(0);
	            		CheckBox checkBoxVisible = (CheckBox) getActivity().findViewById(R.id.checkBoxVisible);
	            		CheckBox checkBoxBaricentro = (CheckBox) getActivity().findViewById(R.id.checkBoxBaricentro);
	        			// Syncs both checkboxes to the new selection; the visibility listener
	        			// ignores a change that matches the stored state.
	        			if (figureDaDisegnare.getAreaVisible(index1)) {
	        				checkBoxVisible.setChecked(true);
	        			} else {
	        				checkBoxVisible.setChecked(false);
	        			}
	        			if (figureDaDisegnare.getBaricentroVisible(index1)) {
	        				checkBoxBaricentro.setChecked(true);
	        			} else {
	        				checkBoxBaricentro.setChecked(false);
	        			}
	            		// Redraws so the highlight moves to the new selection; calcolaDensita
	            		// applies the current k, so the zoom is kept.
	            		calcolaDensita();
	            		convertiValori();
	            		draw(1200,1200);
	            		indexold1 = index1;
	        			indexold2 = index2;
	            	}
	            
	            return super.onSingleTapUp(event);
	            }
	        });
		 scaleGDetector = new ScaleGestureDetector (getActivity(), new ScaleListener());
		 ourView.setOnTouchListener(new View.OnTouchListener() {
	            public boolean onTouch(View v, MotionEvent event) {
	            	scaleGDetector.onTouchEvent (event);
	                gesture.onTouchEvent(event);
				return true;
	           }
	        });
	}
	
	/**
	 * Scans the flat point list for the bounding box and fits it into 1200 px minus the margins.
	 * For example, x from 0 to 100 and y from 0 to 50 give densitaWidth = 1130/100 = 11.3 and
	 * densitaHeight = 1080/50 = 21.6, so densita = 11.3·k. A single point sets densita to 0 and
	 * leaves the box unchanged.
	 */
	public void calcolaDensita(){
		listaValori = figureDaDisegnare.getListaValori();
		listaCoordinateFigure = figureDaDisegnare.getListaCoordinate();
		if (listaValori.size()==1){densita=0;}
		else{
		if (listaValori.get(0).get(0)>listaValori.get(1).get(0)) {
			xmax = listaValori.get(0).get(0);
			xmin = listaValori.get(1).get(0);
		} else {
			xmax = listaValori.get(1).get(0);
			xmin = listaValori.get(0).get(0);
		}
		if (listaValori.get(0).get(1)>listaValori.get(1).get(1)) {
			ymax = listaValori.get(0).get(1);
			ymin = listaValori.get(1).get(1);
		} else {
			ymax = listaValori.get(1).get(1);
			ymin = listaValori.get(0).get(1);
		}
		for (int i=0;i<listaValori.size();i++){
			if (xmax<listaValori.get(i).get(0)) {
				xmax = listaValori.get(i).get(0);
			} else if (xmin>listaValori.get(i).get(0)){
				xmin = listaValori.get(i).get(0);
			}
			if (ymax<listaValori.get(i).get(1)) {
				ymax = listaValori.get(i).get(1);
			} else if (ymin>listaValori.get(i).get(1)){
				ymin = listaValori.get(i).get(1);
			}
		}
		// The two ratios are kept in fields so ScaleListener can rescale without rescanning. If
		// every point shares one x, densitaWidth is Infinity and Math.min picks the height ratio.
		densitaWidth = (1200 - (bordoX*2)) / (Math.abs(xmax-xmin));
		densitaHeight = (1200 - (bordoY*2)) / (Math.abs(ymax-ymin));
		densita = Math.min(densitaWidth, densitaHeight)*k;
		}
	}
	
	/**
	 * For each figure, builds a closed fill path, strokes each side and places a rotated length
	 * label beside it. It then fills the shape and may draw a centroid number. step walks the flat
	 * lists across all figures, while latiPassati counts sides within the current figure, so each
	 * figure's side count must match its vertex count in both lists.
	 */
	public void draw(int alt, int larg){
		// A new bitmap is made on every call, with alt as its height and larg as its width.
		blankBitmap = Bitmap.createBitmap(larg, alt, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(blankBitmap);
		ourView = (ImageView) getActivity().findViewById(R.id.imgViewAreas);
		ourView.setImageBitmap(blankBitmap);
		wallpath = new Path();
		int latiPassati = 0;
		int step = 0;
		double mediaX = 0;
		double mediaY = 0;
		for (int i=0; i<listaCoordinateFigure.size(); i++){
			mediaX = 0;
			mediaY = 0;
			int latiPassatiScritte = 0;
			int latiFigura = figureDaDisegnare.getLatiFigura(i);
			listaCoordinateFigureConvertiteTemp = listaCoordinateFigureConvertite.get(i);
			wallpath.reset();
			// Pan offsets are applied here rather than in convertiValori, so panning only needs a
			// redraw.
			float xiniziale = (float) (listaCoordinateFigureConvertiteTemp.get(0).get(0) + xaggiunta);
			float yiniziale = (float) (listaCoordinateFigureConvertiteTemp.get(0).get(1) - yaggiunta);
			wallpath.moveTo(xiniziale, yiniziale);
			for (int j=0;j<listaCoordinateFigure.get(i).size();j++) {
				if (j!=0) {
                	if (j!=(listaCoordinateFigure.get(i).size()-1)){
                		float x = (float) (listaCoordinateFigureConvertiteTemp.get(j).get(0) + xaggiunta);
             			float y = (float) (listaCoordinateFigureConvertiteTemp.get(j).get(1) - yaggiunta);
                		wallpath.lineTo(x,y);
                	} else{
                		float x = (float) (listaCoordinateFigureConvertiteTemp.get(j).get(0) + xaggiunta);
             			float y = (float) (listaCoordinateFigureConvertiteTemp.get(j).get(1) - yaggiunta);
                		wallpath.lineTo(x,y);
                		// The last vertex also closes the path back to the first one.
                		wallpath.lineTo(xiniziale,yiniziale);
                	}
                }
				latiPassati++;
				latiPassatiScritte++;
				float x1;
				float y1;
				float x2;
				float y2;
				x1 = listaValoriConvertiti.get(step).get(0);
				y1 = listaValoriConvertiti.get(step).get(1);
				// Pairs each point with the next one, except that the last side wraps to the
				// figure's first point. A 4-sided figure starting at step 8 pairs 8-9, 9-10, 10-11
				// and 11-8 (11-4+1); the reset makes the next figure start counting from zero.
				if (latiPassati!=latiFigura){
					x2 = listaValoriConvertiti.get(step+1).get(0);
					y2 = listaValoriConvertiti.get(step+1).get(1);
				} else{
					x2 = listaValoriConvertiti.get(step-latiFigura+1).get(0);
					y2 = listaValoriConvertiti.get(step-latiFigura+1).get(1);
					latiPassati = 0;
				}
				//////////////////////////////DISEGNO LATO O TRATTEGGIATO //////////////////////////////
				if ("Continuos".equals(tipoLatiDaDisegnare.get(step))){
					canvas.drawLine((float)(x1 + xaggiunta), (float)(y1 - yaggiunta), (float)(x2 + xaggiunta), (float)(y2 - yaggiunta), paint);
			    } else if ("Dashed".equals(tipoLatiDaDisegnare.get(step))) {
			    	canvas.drawLine((float)(x1 + xaggiunta), (float)(y1 - yaggiunta), (float)(x2 + xaggiunta), (float)(y2 - yaggiunta), paintPreDashed);
			    	canvas.drawLine((float)(x1 + xaggiunta), (float)(y1 - yaggiunta), (float)(x2 + xaggiunta), (float)(y2 - yaggiunta), paintDashed);
			    }
				//ANGOLO LATI
				
				mediaX = mediaX + x1;
				mediaY = mediaY + y1;
				
				double azimuthTemp = calcAzimuth(x1, x2, y1, y2);
				// The y difference is negated because bitmap y grows downward; atan keeps the
				// angle between -90° and 90°, so labels are never upside down.
				double angle = Math.atan((0-(y2-y1))/(x2-x1));
				// The label anchor starts at the side's midpoint with the pan applied, then is
				// pushed about 10 px off the side. Near a margin the push grows with how far the
				// point lies inside it, and beyond the bitmap edge there is no push. For a
				// horizontal side (angle 0) x stays the same and y moves 10 px up.
				y1 = ((((y1+y2)/2) - ((float) yaggiunta)));
				x1 = ((((x1+x2)/2) + ((float) xaggiunta)));
				if (azimuthTemp==(Math.PI/2)){
					angle=0;
					x1 = x1-12;
				}else if ((1200-bordoX)<=x1){
					if (x1>1200){
					} else {
						x1 = x1 - (float)((10+x1-1200+bordoX)*Math.sin(angle));
					}
				} else if (bordoX>=x1){
					if (x1<0){
					} else {
						x1 = x1 + (float)((10+bordoX-x1)*Math.sin(Math.PI+angle));
					}
				} else{
					x1 = x1 + (float)(10*Math.sin(Math.PI+angle));
				}
				
				if (bordoY>=y1){
					if (y1<0){
					} else {
						y1 = y1 + (float)((10+(bordoY-y1))*Math.cos(Math.PI+angle));
					}
				} else{
					y1 = y1 - (float)(10*Math.cos(angle));
				}
				
				// One double packs two label offsets, each centred on 150. The integer part moves
				// the label along the side, and the first three decimals move it across. For
				// example, 170.25 gives +20 along and +100 across, while a part equal to 0 also
				// means no shift.
				double progresso = figureDaDisegnare.getDistanzaQuota(i, j);
				double progressQuotesTemp = progresso;
				double progressQuotes = (int)progressQuotesTemp;
				double progressHeightTemp = progresso*1000;
				double progressHeight = (int)(progressHeightTemp-(progressQuotes*1000));
				double percentualeLatoAggiungi = (progressQuotes-150);
				double percentualeLatoAggiungiHeight = (progressHeight-150);
				if (percentualeLatoAggiungi==-150.0){
					percentualeLatoAggiungi = 0.0;
				}
				if (percentualeLatoAggiungiHeight==-150.0){
					percentualeLatoAggiungiHeight = 0.0;
				}
				// The along-side shift is scaled by the side length and k; the cross shift is 2 px
				// per unit, times k.
				y1 = (float) (y1-(figureDaDisegnare.getLato(i,j)*percentualeLatoAggiungi*k*Math.sin(angle)));
				x1 = (float) (x1+(figureDaDisegnare.getLato(i,j)*percentualeLatoAggiungi*k*Math.cos(angle)));
				x1 = (float) (x1+(2*k*percentualeLatoAggiungiHeight*Math.cos((Math.PI/2)+angle)));
				y1 = (float) (y1-(2*k*percentualeLatoAggiungiHeight*Math.sin((Math.PI/2)+angle)));
				// A separate canvas keeps this label's rotation from affecting later drawing; it
				// is rotated about the anchor to follow the side.
				Canvas canvasTemp = new Canvas(blankBitmap);
				canvasTemp.rotate(-(float)Math.toDegrees(angle),x1,y1);
				DecimalFormat dec = new DecimalFormat("0.00");
					if (figureDaDisegnare.getVisibilitaQuota(i,j)){
						// latiPassatiScritte - 1 equals j here, so each label shows its own side's
						// length to two decimals.
						canvasTemp.drawText(String.valueOf(dec.format(figureDaDisegnare.getLato(i, latiPassatiScritte-1))), x1, y1, paintDashed);
						
					}
					
					
				step++;
			}
			// The fill colour is chosen in priority order: the selected figure first, then a
			// hidden figure, then by sign.
			if (i==index1){
				canvas.drawPath(wallpath,wallpaintSel);
			} else if (figureDaDisegnare.getAreaVisible(i) == false){
				canvas.drawPath(wallpath,wallpaintInvisible);
			} else if (figureDaDisegnare.isFigurePositive(i)){
				canvas.drawPath(wallpath,wallpaintPos);
			} else {
				canvas.drawPath(wallpath,wallpaintNeg);
			}
			if (figureDaDisegnare.getBaricentroVisible(i)){
				if (figureDaDisegnare.getAreaVisible(i)){
					// The centroid is the plain mean of the vertices. Subtracting half of the
					// negative text ascent centres the number vertically on that point.
					mediaX = mediaX/figureDaDisegnare.getLatiFigura(i);
					mediaY = mediaY/figureDaDisegnare.getLatiFigura(i);
					canvas.drawText(String.valueOf(i+1), (float) (xaggiunta+mediaX), (float) ((mediaY-yaggiunta) - (paintBaricentro.ascent() / 2)), paintBaricentro);
				}
			}
		}
		
	}
	
	/**
	 * Bearing measured from the y axis as atan(dx/dy), shifted by -π when y decreases. Horizontal
	 * pairs are set explicitly because dy is zero: (0,0)→(1,0) gives π/2, equal points give 0 and
	 * a leftward pair gives 3π/2.
	 */
	public double calcAzimuth(double x1, double x2, double y1, double y2){
		double azimuth1;
		azimuth1 = Math.atan((x2-x1)/(y2-y1));
		if (y1>y2){
			azimuth1 = azimuth1 - Math.PI;
		} else if (y1==y2){
			if (x2>x1){
				azimuth1 = Math.PI/2;
			} else if (x2==x1){
				azimuth1 = 0;
			} else {
				azimuth1 = 3*Math.PI/2;
			}
		}
		return azimuth1;
	}
	
	/**
	 * Maps world to bitmap pixels as x' = (x - xmin)·densita + bordoX and y' = 1200 - ((y -
	 * ymin)·densita + bordoY), flipping y. With densita 11.3 and mins of 0, (100, 50) becomes
	 * (1165, 575). The same transform feeds both lists, so strokes and fills coincide.
	 */
	private void convertiValori(){
		listaValoriConvertiti = new ArrayList<List<Float>>();
		listaCoordinateFigureConvertite = new ArrayList<List<List<Float>>>();
		for (int i=0;i<listaValori.size();i++){
			List<Float> listaValoriConvertitiTemp = new ArrayList<Float>();
			listaValoriConvertitiTemp.add((float) ((listaValori.get(i).get(0) * densita) - (xmin * densita) + (bordoX)));
			listaValoriConvertitiTemp.add((float) (1200 - ((listaValori.get(i).get(1) * densita) - (ymin * densita) + (bordoY))));
			listaValoriConvertiti.add(listaValoriConvertitiTemp);
		}
		for (int i=0;i<listaCoordinateFigure.size();i++){
			List<List<Float>> listaCoordinateFigureConvertiteTemp = new ArrayList<List<Float>>();
			for (int j=0;j<listaCoordinateFigure.get(i).size();j++){
				List<Float> listaCoordinateFigureConvertiteTemp2 = new ArrayList<Float>();
				listaCoordinateFigureConvertiteTemp2.add((float) ((listaCoordinateFigure.get(i).get(j).get(0) * densita) - (xmin * densita) + (bordoX)));
				listaCoordinateFigureConvertiteTemp2.add((float) (1200 - ((listaCoordinateFigure.get(i).get(j).get(1) * densita) - (ymin * densita) + (bordoY))));
				listaCoordinateFigureConvertiteTemp.add(listaCoordinateFigureConvertiteTemp2);
			}
			listaCoordinateFigureConvertite.add(listaCoordinateFigureConvertiteTemp);
		}
	}
	
	/**
	 * Pinch handling: accepting in onScaleBegin starts the gesture, and each onScale step rescales
	 * and redraws without rescanning the points.
	 */
	private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector sgd) {
                return true;
        }
 
        @Override
        public void onScaleEnd(ScaleGestureDetector sgd) {
        }
 
        @Override
        public boolean onScale(ScaleGestureDetector sgd) {
        	// Zoom compounds per event: two steps of factor 1.1 give k = 1.21, and densita follows
        	// from the stored fit ratios.
        	k = k*(Math.pow(sgd.getScaleFactor(), 1.0));
        	densita = Math.min(densitaWidth, densitaHeight)*k;
            double theta = calcAzimuth(sgd.getFocusX(), 0, sgd.getFocusY(), 0);
            // l is the focus point's distance from the view's top-left corner in bitmap pixels,
            // and theta is its bearing from calcAzimuth. The vertical pan changes by (factor·l -
            // l)·cos(theta).
            double l = Math.sqrt(Math.pow(sgd.getFocusX() * 1200 / ourView.getMeasuredWidth(), 2) + Math.pow(sgd.getFocusY() * 1200 / ourView.getMeasuredHeight(), 2));
            if (sgd.getScaleFactor()>=1.0f){
            	if (Math.sin(theta)*l < sgd.getFocusX() * 1200 / ourView.getMeasuredWidth()){
            		yaggiunta = yaggiunta + (float)((Math.pow(sgd.getScaleFactor(), 1.0)*l-l)*Math.cos(theta));
            	} else {
            		yaggiunta = yaggiunta + (float)((Math.pow(sgd.getScaleFactor(), 1.0)*l-l)*Math.cos(theta));
            	}
            } else {
            	if (Math.sin(theta)*l < sgd.getFocusX() * 1200 / ourView.getMeasuredWidth()){
            		yaggiunta = yaggiunta + (float)((Math.pow(sgd.getScaleFactor(), 1.0)*l-l)*Math.cos(theta));
            	} else {
            		yaggiunta = yaggiunta + (float)((Math.pow(sgd.getScaleFactor(), 1.0)*l-l)*Math.cos(theta));
            	}
            	
            }
            // The geometry is reconverted at the new densita; calcolaDensita is not rerun, so the
            // bounding box stays the same.
            convertiValori();
            draw(1200,1200);
            return true;
        }
    }
	
}
