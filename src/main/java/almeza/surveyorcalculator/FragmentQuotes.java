/*
 * Draws the survey figures held by WorkActivity on a 1200 by 1200 bitmap shown in an ImageView,
 * fills each figure's area and writes each side's length as a rotated label. A tap selects the
 * nearest side. Two seek bars set that label's offset along and across the side, packed into one
 * double through setDistanzaQuota, and a check box sets its visibility. Each change is saved with
 * TinyDB under "saveAttuali" and handed back to the activity. Drag, pinch and double tap change
 * pan and zoom. calcolaDensita must run before convertiValori, and that before draw, since each
 * reads what the previous one fills.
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
import android.widget.SeekBar;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentQuotes extends Fragment {

	/**
	 * A new bitmap replaces this on every draw call, so nothing from an earlier frame survives.
	 */
	Bitmap blankBitmap ;
	Canvas canvas ;
	Path wallpath;
	Paint paint;
	Paint paintDashed;
	Paint paintTextDel;
	Paint paintTextSelected;
	Paint wallpaintPos;
	Paint wallpaintNeg;
	Paint wallpaintInvisible;
	Paint selezione;
	Paint paintPreDashed;
	Paint paintpreview;
	ImageView ourView;
	FigureRilievo figureDaDisegnare;
	/**
	 * Zoom factor, starting at 1; multiplied into densita and into the label offsets in draw.
	 */
	double k;
	/**
	 * Pan offsets in bitmap pixels: draw adds xaggiunta to every x and subtracts yaggiunta from
	 * every y.
	 */
	double xaggiunta;
	double yaggiunta;
	/**
	 * One [x, y] pair per vertex in survey units, with all figures concatenated in order, so draw
	 * walks it with one running index across figures.
	 */
	List<List<Double>> listaValori = new ArrayList<List<Double>>();
	/**
	 * Pixel versions of listaValori and listaCoordinateFigure, built by convertiValori and rebuilt
	 * whenever densita changes.
	 */
	List<List<Float>> listaValoriConvertiti;
	List<List<List<Float>>> listaCoordinateFigureConvertite;
	List<List<Float>> listaCoordinateFigureConvertiteTemp;
	/**
	 * For each figure, the [x, y] pairs of its vertices; used for the filled outline and the
	 * selection line.
	 */
	List<List<List<Double>>> listaCoordinateFigure;
	/**
	 * Line style of each side, indexed like listaValori; "Continuos" and "Dashed" are drawn, and
	 * any other value draws no line.
	 */
	List<String> tipoLatiDaDisegnare;
	ScaleGestureDetector scaleGDetector;
	double xmax;
	double ymax;
	double xmin;
	double ymin;
	/**
	 * Pixels per survey unit: the smaller of densitaWidth and densitaHeight times k, so at zoom 1
	 * the drawing fits both ways.
	 */
	double densita;
	double densitaWidth;
	double densitaHeight;
	/**
	 * Margins in pixels, 35 left and right and 60 above and below, kept inside the 1200-pixel
	 * square.
	 */
	double bordoX;
	double bordoY;
	SeekBar seekBarQuotes;
	SeekBar seekBarHeight;
	/**
	 * Only used at start, to set the check box from side (0,0).
	 */
	int index1;
	int index2;
	int indexold1;
	int indexold2;
	boolean firstSave;
	boolean consentiInvisibili;
	
	double focusX;
	double focusY;
	
	/**
	 * Seek bar values; 150 is the neutral value that draw turns into zero offset.
	 */
	double progressQuotes;
	double progressHeight;
	CheckBox checkBoxQuotes;
	
	TinyDB tinydb;
	FigureRilievo saveAttuali=new FigureRilievo();
	
	/**
	 * Selected sides as flat pairs (figure index, side index); loops read size/2 pairs, and get(0)
	 * and get(1) are read directly, so it is kept non-empty.
	 */
	List<Integer> indiciLato;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.quotes_layout, container, false);
        return v;
    }
	
	/**
	 * Reads the figures from WorkActivity, sets up the paints, draws once if there is any figure,
	 * then wires the touch, seek bar and check box handlers. The gesture handlers check
	 * getNumeroFigure before drawing.
	 */
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        tinydb=new TinyDB(getActivity().getApplicationContext());
        
        checkBoxQuotes=(CheckBox)getActivity().findViewById(R.id.checkBoxQuotes);
        k=1;
        focusX=1;
        focusY=1;
        index1=0;
        index2=0;
        indiciLato = new ArrayList<Integer>();
        indiciLato.add(0);
        indiciLato.add(0);
        progressQuotes=150;
        progressHeight=150;
        firstSave=false;
        consentiInvisibili=true;
        
        xaggiunta = 0;
        yaggiunta = 0;
        
        bordoX = 35;
        bordoY = 60;
     
		paintTextDel = new Paint();
		paintTextDel.setColor(Color.argb(255, 182, 182,0) );
		paintTextDel.setTextSize(24);
		paintTextDel.setStrokeWidth(3);
        
		paintTextSelected = new Paint();
		paintTextSelected.setColor(Color.argb(244, 67, 54,255) );
		paintTextSelected.setTextSize(24);
		paintTextSelected.setStrokeWidth(3);
        
		paint = new Paint();
		paint.setColor(Color.argb(255, 0, 0,0) );
		paint.setTextSize(24);
		paint.setStrokeWidth(3);
		
		paintDashed = new Paint();
		paintDashed.setColor(Color.argb(255, 0, 0,0) );
		// Dash pattern of 10-pixel strokes and 10-pixel gaps.
		paintDashed.setPathEffect(new DashPathEffect(new float[]{10,10,10,10}, 0));
		paintDashed.setTextSize(24);
		paintDashed.setStrokeWidth(3);
		
		// Painted under a dashed side before the dashed stroke, so the gaps show white.
		paintPreDashed = new Paint();
		paintPreDashed.setColor(Color.argb(255, 255, 255,255) );
		paintPreDashed.setTextSize(24);
		paintPreDashed.setStrokeWidth(3);
        
		selezione = new Paint();
		selezione.setColor(Color.argb(255, 33, 150,243) );
		selezione.setTextSize(24);
		selezione.setStrokeWidth(3);
		
		 paintpreview = new Paint();
		 paintpreview.setColor(Color.argb(255, 33, 150,243) );
		 paintpreview.setTextSize(24);
		 paintpreview.setStrokeWidth(3);
		 paintpreview.setPathEffect(new DashPathEffect(new float[]{10,10,10,10}, 0));
		 
		wallpaintPos = new Paint();
		wallpaintPos.setColor(Color.argb(40, 139, 195,74) );
		wallpaintPos.setStyle(Paint.Style.FILL); 
		
		wallpaintNeg = new Paint();
		wallpaintNeg.setColor(Color.argb(30, 244, 67,54) );
		wallpaintNeg.setStyle(Paint.Style.FILL); 
		
		wallpaintInvisible = new Paint();
		wallpaintInvisible.setColor(Color.argb(158, 158, 158,125) );
		wallpaintInvisible.setStyle(Paint.Style.FILL); 
        
		// The handlers below change this object in place and then pass it back with
		// setFigureDaDisegnare.
		figureDaDisegnare=((WorkActivity) getActivity()).getfigureDaDisegnare();
		
        if(figureDaDisegnare.getNumeroFigure()>0){
        	
        	tipoLatiDaDisegnare = figureDaDisegnare.getTipoLatiDaDisegnare();
        	listaValori = figureDaDisegnare.getListaValori();
        	listaCoordinateFigure=figureDaDisegnare.getListaCoordinate();
        	if(figureDaDisegnare.getNumeroFigure()>0){
        		calcolaDensita();
        	}
        	
    		convertiValori();
    		
    		// alt and larg are both 1200, the size all coordinate math here assumes.
    		draw(1200,1200);
    	}
        
        ourView = (ImageView)getActivity().findViewById(R.id.imgViewQuotes);		
        
        inizializzaEventi();
        
        seekBarQuotes =(SeekBar)getActivity().findViewById(R.id.seekBarQuotes);
        seekBarQuotes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBarQuotes) {}

			public void onStartTrackingTouch(SeekBar seekBarQuotes) {}

			// Writes the new along value, with the current across value in the thousandths, to
			// every selected side. Example: progress 150 and progressHeight 150 store 150.15.
			// Progress 0 is not kept: it stores 1.001 and moves the bar to 1, and that setProgress
			// call runs this listener again with progress 1.
			public void onProgressChanged(SeekBar seekBarQuotes, int progress, boolean fromUser) {
				for(int k=0;k<(indiciLato.size()/2);k++){
            		if(progress==0){
	    				figureDaDisegnare.setDistanzaQuota(indiciLato.get(k*2+0), indiciLato.get(k*2+1), 1.001);
	    				progressQuotes=1;
	    				seekBarQuotes.setProgress(1);
	    			}else{
	    				progressQuotes=progress;
	    				figureDaDisegnare.setDistanzaQuota(indiciLato.get(k*2+0), indiciLato.get(k*2+1), (progressQuotes+(progressHeight/1000)));
	    			}
            	}
        		draw(1200,1200); 
        		
	        		saveAttuali=figureDaDisegnare;
	    			tinydb.putObject("saveAttuali", saveAttuali);
        		
        		((WorkActivity) getActivity()).setFigureDaDisegnare(figureDaDisegnare);
			}
		});
    	
    	seekBarHeight =(SeekBar)getActivity().findViewById(R.id.seekBarHeight);
    	seekBarHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Touch start and touch end both put the bar back to the stored progressHeight.
			public void onStopTrackingTouch(SeekBar seekBarHeight) {
				seekBarHeight.setProgress((int)progressHeight);
			}

			public void onStartTrackingTouch(SeekBar seekBarHeight) {
				seekBarHeight.setProgress((int)progressHeight);
			}

			// Same packing as the other bar, with the across value in the thousandths. Example:
			// along 150 and across 300 store 150.3. Values of 1000 or more would carry into the
			// integer part.
			public void onProgressChanged(SeekBar seekBarHeight, int progress, boolean fromUser) {
				for(int k=0;k<(indiciLato.size()/2);k++){
            		if(progress==0){
	    				figureDaDisegnare.setDistanzaQuota(indiciLato.get(k*2+0), indiciLato.get(k*2+1), 1.001);
	    				progressHeight=1;
	    				seekBarHeight.setProgress(1);
	    			}else{
	    				progressHeight=progress;
	    				figureDaDisegnare.setDistanzaQuota(indiciLato.get(k*2+0), indiciLato.get(k*2+1), (progressQuotes+(progressHeight/1000)));
	    			}
            	}
        		draw(1200,1200);
        		
	        		saveAttuali=figureDaDisegnare;
	    			tinydb.putObject("saveAttuali", saveAttuali);
        		((WorkActivity) getActivity()).setFigureDaDisegnare(figureDaDisegnare);
			}
		});
    	
    	checkBoxQuotes=(CheckBox)getActivity().findViewById(R.id.checkBoxQuotes);
    	// Set before the listener is attached, so this initial state writes nothing back.
    	if(figureDaDisegnare.getVisibilitaQuota(index1,index2)){
    		checkBoxQuotes.setChecked(true);
    	}else{
    		checkBoxQuotes.setChecked(false);
    	}
    	checkBoxQuotes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			// Checking marks only the first selected side visible; unchecking hides every selected
			// side. Either way the figure is saved and handed back.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
                if(isChecked) {
                	figureDaDisegnare.setVisibilitaQuota(indiciLato.get(0), indiciLato.get(1), true);
                	
                }else{
                	for(int k=0;k<(indiciLato.size()/2);k++){
                		figureDaDisegnare.setVisibilitaQuota(indiciLato.get(k*2+0), indiciLato.get(k*2+1), false);
	    			}
                }
                
                	saveAttuali=figureDaDisegnare;
	    			tinydb.putObject("saveAttuali", saveAttuali);
                ((WorkActivity) getActivity()).setFigureDaDisegnare(figureDaDisegnare);
            }
		});
    	

        // The dispatch period is in seconds, so hits go out every 30 minutes.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
        analytics.setLocalDispatchPeriod(1800);
        Tracker mTracker = analytics.newTracker("UA-00000000-0");
        mTracker.setScreenName("Image~FrameQuotes");
        mTracker.setAppName("Surveyor Calculator");
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.enableAutoActivityTracking(true); 
        mTracker.enableExceptionReporting(true);
        
	}
	
	/**
	 * Every touch on the ImageView goes to two detectors: pinches to the scale detector, and taps,
	 * drags and double taps to the gesture detector.
	 */
	public void inizializzaEventi(){
		GestureDetector gesture = new GestureDetector(getActivity(),
				new GestureDetector.SimpleOnGestureListener(){
		           
					// Returning true on down lets the detector go on to report scrolls and taps.
					public boolean onDown(MotionEvent e) {
		               return true;
		            }
		        
					// The last two arguments are scroll distances in screen pixels since the
					// previous event, not velocities. Scaling by 1200 over the view's measured
					// size turns them into bitmap pixels. x is subtracted and y added because draw
					// adds xaggiunta and subtracts yaggiunta, so the drawing follows the finger.
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
						if(figureDaDisegnare.getNumeroFigure()>0){
							xaggiunta = xaggiunta - (velocityX*1200/ourView.getMeasuredWidth());
							yaggiunta = yaggiunta + (velocityY*1200/ourView.getMeasuredHeight());
						
							draw(1200,1200);
						}
		            	return super.onScroll(e1, e2, velocityX, velocityY);
					}
		            
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
						return super.onFling(e1, e2, velocityX, velocityY);
					}
					
					// Resets pan and zoom and refits the drawing to the square.
					public boolean onDoubleTap (MotionEvent e){
						if(figureDaDisegnare.getNumeroFigure()>0){
							xaggiunta = 0.;
			            	yaggiunta = 0.;
			            	k=1.;
			            	
			            	calcolaDensita();
			            	
			            	convertiValori();
			
			        		draw(1200,1200);
						}
						return super.onDoubleTap(e);
					}
					
					// Maps the tap into bitmap pixels and undoes the pan, the reverse of draw's
					// adding xaggiunta and subtracting yaggiunta. Then it loads the chosen side's
					// visibility and offsets into the check box and bars.
					public boolean onSingleTapUp(MotionEvent e){
						if(figureDaDisegnare.getNumeroFigure()>0){
							indiciLato=figureDaDisegnare.getNearestSegment(e.getX()*1200/ourView.getMeasuredWidth()-xaggiunta, (e.getY()*1200/ourView.getMeasuredHeight()+yaggiunta), (double)xmin, (double)ymin, densita, bordoX, bordoY, (double)1200, true, consentiInvisibili);
							// An empty result becomes side (0,0), so the get(0) and get(1) calls
							// here and in draw have something to read.
							if(indiciLato.size()<1){
								indiciLato.add(0);
								indiciLato.add(0);
							}
							// setChecked fires the check box listener when the state changes, so
							// this can also save the figure.
							if(figureDaDisegnare.getVisibilitaQuota(indiciLato.get(0), indiciLato.get(1))){
			    	    		checkBoxQuotes.setChecked(true);
			    	    	}else{
			    	    		checkBoxQuotes.setChecked(false);
			    	    	}
							// integer part: offset along the side, thousandths: offset across it
							double progresso=figureDaDisegnare.getDistanzaQuota(indiciLato.get(0), indiciLato.get(1));
							progressQuotes=(int)progresso;
							// Example: 148.162 gives along 148 and across 162; Math.round absorbs
							// the float error in the thousandths.
							progressHeight=Math.round((progresso-(int)progresso)*1000);
							
							// A stored 0, meaning no offset set, shows as the neutral 150 on both
							// bars.
							if(progressQuotes<1 && progressHeight<1){
								progressQuotes=150;
								progressHeight=150;
							}
							seekBarQuotes.setProgress((int)progressQuotes);
							// The max is set before the progress because setProgress clamps to the
							// current max.
							seekBarHeight.setMax(300);
							seekBarHeight.setProgress((int)progressHeight);
							System.out.println((int)progressHeight);
							
							calcolaDensita();
		            	
			            	convertiValori();
			
			        		draw(1200,1200);
						}
		        		
						return super.onSingleTapUp(e);
					}
		        });
		       
		       // ScaleListener changes k and the pan, then redraws by itself.
		       scaleGDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());
		
		       ourView.setOnTouchListener(new View.OnTouchListener() {
		            public boolean onTouch(View v, MotionEvent event) {
		            	// Returning true keeps the view receiving the rest of each gesture.
		            	scaleGDetector.onTouchEvent(event);
		                gesture.onTouchEvent(event);
		        		return true;
		            }
		         });
	}
	
	/**
	 * Finds the bounding box of all vertices and picks the pixels-per-unit that fits it inside the
	 * square minus the margins, times k. Example: x spanning 100 and y spanning 50 give
	 * (1200−70)/100 = 11.3 and (1200−120)/50 = 21.6, so densita is 11.3 at k 1.
	 */
	public void calcolaDensita(){

		listaValori = figureDaDisegnare.getListaValori();
		listaCoordinateFigure=figureDaDisegnare.getListaCoordinate();
		// A single vertex has no extent; densita 0 puts every converted point at (bordoX, 1200 −
		// bordoY).
		if(listaValori.size()==1){
			densita=0.;
		}else{
	    	// Seeding min and max from two real vertices lets the scan use else-if, since a value
	    	// above the max cannot also be below the min.
	    	if(listaValori.get(0).get(0)>listaValori.get(1).get(0)){
	    		xmax=listaValori.get(0).get(0);
	    		xmin=listaValori.get(1).get(0);
	    	}else{
	    		xmax=listaValori.get(1).get(0);
	    		xmin=listaValori.get(0).get(0);
	    	}
	    	if(listaValori.get(0).get(1)>listaValori.get(1).get(1)){
	    		ymax=listaValori.get(0).get(1);
	    		ymin=listaValori.get(1).get(1);
	    	}else{
	    		ymax=listaValori.get(1).get(1);
	    		ymin=listaValori.get(0).get(1);
	    	}

	    	for(int i=0;i<listaValori.size();i++){
	    		if(xmax<listaValori.get(i).get(0)){
	    			xmax=listaValori.get(i).get(0);
	    		}else if(xmin>listaValori.get(i).get(0)){
	    			xmin=listaValori.get(i).get(0);
	    		}
	    		
	    		if(ymax<listaValori.get(i).get(1)){
	    			ymax=listaValori.get(i).get(1);
	    		}else if(ymin>listaValori.get(i).get(1)){
	    			ymin=listaValori.get(i).get(1);
	    		}
	    	}

	    	densitaWidth = (1200-(bordoX*2))/(Math.abs(xmax-xmin));
	    	densitaHeight = (1200-(bordoY*2))/(Math.abs(ymax-ymin));
	    	densita = Math.min(densitaWidth, densitaHeight)*(k);
		}
		        
	}
	
	/**
	 * Builds a fresh bitmap. For each figure it traces the outline, draws each side in its style
	 * with a length label, fills the outline by sign and visibility, and draws the selected side
	 * in the highlight colour. The first argument is the height and the second the width.
	 */
	public void draw(int alt,int larg){
		blankBitmap = Bitmap.createBitmap(larg, alt, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(blankBitmap);
        ourView = (ImageView)getActivity().findViewById(R.id.imgViewQuotes);
        ourView.setImageBitmap(blankBitmap);
        wallpath = new Path();
        
		// latiPassati counts sides within the current figure, and step runs across all figures,
		// matching the concatenated layout of listaValori and tipoLatiDaDisegnare.
		int latiPassati = 0;
		int step = 0;
		int latiFigura;
		float x1;
		float x2;
		float y1;
		float y2;
		double azimuthTemp;
		double angle;
		float xiniziale;
		float yiniziale;
		float x;
		float y;
		for(int i=0;i<listaCoordinateFigure.size();i++){

			int latiPassatiScritte = 0;
			latiFigura = figureDaDisegnare.getLatiFigura(i);
			listaCoordinateFigureConvertiteTemp = listaCoordinateFigureConvertite.get(i);
			
			// The path is reused: cleared for each figure, started at vertex 0, extended to each
			// later vertex and closed back to vertex 0 after the last.
			wallpath.reset();
    		xiniziale = (float)(listaCoordinateFigureConvertiteTemp.get(0).get(0)+xaggiunta);
        	yiniziale = (float)(listaCoordinateFigureConvertiteTemp.get(0).get(1)-yaggiunta);
        	wallpath.moveTo(xiniziale, yiniziale);
			for(int j=0;j<listaCoordinateFigure.get(i).size();j++){
				
				if(j!=0){
					if(j!=(listaCoordinateFigure.get(i).size()-1)){
						x = (float)(listaCoordinateFigureConvertiteTemp.get(j).get(0)+xaggiunta);
			    		y = (float)(listaCoordinateFigureConvertiteTemp.get(j).get(1)-yaggiunta);
			    		wallpath.lineTo(x,y);
					}else{
			    		x = (float)(listaCoordinateFigureConvertiteTemp.get(j).get(0)+xaggiunta);
			    		y = (float)(listaCoordinateFigureConvertiteTemp.get(j).get(1)-yaggiunta);
			    		wallpath.lineTo(x,y);
			    		wallpath.lineTo(xiniziale,yiniziale);
					}
				}
				latiPassati++;
				latiPassatiScritte++;
   	  			x1 = listaValoriConvertiti.get(step).get(0);
		    	y1 = listaValoriConvertiti.get(step).get(1);
		    	// A side from vertex step normally ends at step+1, and the figure's last side
		    	// wraps to its first vertex. Example: with 4 sides, the second figure uses steps 4
		    	// to 7, and at step 7 the end is 7−4+1 = 4.
		    	if(latiPassati!=latiFigura){
		    		x2 = listaValoriConvertiti.get(step+1).get(0);
			    	y2 = listaValoriConvertiti.get(step+1).get(1);
		    	}else{
		    		x2 = listaValoriConvertiti.get(step-latiFigura+1).get(0);
			    	y2 = listaValoriConvertiti.get(step-latiFigura+1).get(1);
			    	latiPassati=0;
		    	}
		    	
		    	if("Continuos".equals(tipoLatiDaDisegnare.get(step))){
		    		canvas.drawLine((float)(x1+xaggiunta),(float)(y1-yaggiunta),(float)(x2+xaggiunta),(float)(y2-yaggiunta), paint);
		        }else if("Dashed".equals(tipoLatiDaDisegnare.get(step))){
		        	canvas.drawLine((float)(x1+xaggiunta),(float)(y1-yaggiunta),(float)(x2+xaggiunta),(float)(y2-yaggiunta), paintPreDashed);
		        	canvas.drawLine((float)(x1+xaggiunta),(float)(y1-yaggiunta),(float)(x2+xaggiunta),(float)(y2-yaggiunta), paintDashed);
		        }
		    	
		    	azimuthTemp=calcAzimuth(x1,x2,y1,y2);
		        // Side direction in ordinary math orientation; the y difference is negated because
		        // bitmap y grows downward.
		        angle=Math.atan((0-(y2-y1))/(x2-x1));
		        
		        // The label starts at the side's panned midpoint.
		        y1 = (((y1+y2)/2))-(float)yaggiunta;
		        x1 = (((x1+x2)/2))+(float)xaggiunta;
			        
		        // calcAzimuth gives π/2 for a horizontal side running left to right; such labels
		        // stay level and move 12 pixels left.
		        if(azimuthTemp==Math.PI/2){
					angle=0;
					x1= x1 -12;
				}else if(1200-bordoX<=x1){
					if(x1>1200){
					}else{
						x1= x1 -(float)((10+x1-1200+bordoX)*Math.sin(angle));
					}
		        }else if(x1<=bordoX){
		        	if(x1<0){
					}else{
						x1= x1 +(float)((10+bordoX-x1)*Math.sin(Math.PI+angle));
					}
		        }else{
		        	x1= x1 +(float)(10*Math.sin(Math.PI+angle));
		        }
		        
		        if(y1<=bordoY){
		        	if(y1<0){
					}else{
						y1= y1 +(float)((10+(bordoY-y1))*Math.cos(Math.PI+angle));
					}
		        }else{
		        	y1= y1 -(float)(10*Math.cos(angle));
		        }
		        
		        // Unpacks this side's stored offsets, truncating the thousandths. 150 is neutral,
		        // and a stored 0 also gives no offset. Example: 170.140 gives 20 steps along and
		        // roughly −10 across.
		        double progresso=figureDaDisegnare.getDistanzaQuota(i, j);
		        double progressQuotes = (int)progresso;
		        double progressHeight = (int)((1000*progresso)-(1000*(int)progresso));
		        
		        double percentualeLatoAggiungi = progressQuotes-150;
		        if(percentualeLatoAggiungi==-150){
		        	percentualeLatoAggiungi=0;
		        }
		        
		        double percentualeLatoAggiungiHeight = progressHeight-150;
		        if(percentualeLatoAggiungiHeight==-150){
		        	percentualeLatoAggiungiHeight=0;
		        }
		        // The along shift is side length × k × (value − 150) pixels in the side's
		        // direction. The across shift is 2 × k × (value − 150) pixels at right angles to
		        // it. Example at k 1: across 160 moves the label 20 pixels.
		        y1= y1 -(float)(figureDaDisegnare.getLato(i,j)*this.k*percentualeLatoAggiungi*Math.sin(angle));
				x1= x1 +(float)(figureDaDisegnare.getLato(i,j)*this.k*percentualeLatoAggiungi*Math.cos(angle));
		        
				x1= x1 +(float)(this.k*2*percentualeLatoAggiungiHeight*Math.cos((Math.PI/2)+angle));
				y1= y1 -(float)(this.k*2*percentualeLatoAggiungiHeight*Math.sin((Math.PI/2)+angle));
				
				// A second canvas on the same bitmap, rotated about the label point so the text
				// runs along the side while the main canvas stays unrotated.
				Canvas canvasTemp = new Canvas(blankBitmap);
				canvasTemp.rotate((float)-Math.toDegrees(angle),x1,y1);
				
		        DecimalFormat dec = new DecimalFormat("0.00");
		        
	        	for(int k=0;k<(indiciLato.size()/2);k++){
	        		if(i==indiciLato.get(k*2+0) && j==indiciLato.get(k*2+1)){
	        			// latiPassatiScritte − 1 equals j here, so this is side j's length; "0.00"
	        			// gives two decimals, as 7.5 gives "7.50". A selected side's label is
	        			// drawn highlighted; other labels appear only when marked visible.
	        			canvasTemp.drawText(String.valueOf(dec.format(figureDaDisegnare.getLato(i,latiPassatiScritte-1))), x1, y1, paintTextSelected);
	        		}else if(figureDaDisegnare.getVisibilitaQuota(i,j)){
			        	canvasTemp.drawText(String.valueOf(dec.format(figureDaDisegnare.getLato(i,latiPassatiScritte-1))), x1, y1, paintDashed);
			        }
	    		}
		        
	 			step++;
			}
			
			// The fill goes on after the sides, with partial alpha, so the lines still show.
			if(figureDaDisegnare.getAreaVisible(i)){
	        	if(figureDaDisegnare.isFigurePositive(i)){
		  			canvas.drawPath(wallpath,wallpaintPos);
		  		}else{
		  			canvas.drawPath(wallpath,wallpaintNeg);
		  		}
			}else{
				canvas.drawPath(wallpath,wallpaintInvisible);
			}
			
        	// Highlights the selected side from its start vertex to the next one, or back to
        	// vertex 0 when it is the figure's last side; this repeats on each figure's pass.
        	if(indiciLato.get(1)+1<listaCoordinateFigureConvertite.get(indiciLato.get(0)).size()){
        		canvas.drawLine(
						(float)(listaCoordinateFigureConvertite.get(indiciLato.get(0)).get(indiciLato.get(1)).get(0)+xaggiunta), 
						(float)(listaCoordinateFigureConvertite.get(indiciLato.get(0)).get(indiciLato.get(1)).get(1)-yaggiunta), 
			    		(float)(listaCoordinateFigureConvertite.get(indiciLato.get(0)).get(indiciLato.get(1)+1).get(0)+xaggiunta), 
			    		(float)(listaCoordinateFigureConvertite.get(indiciLato.get(0)).get(indiciLato.get(1)+1).get(1)-yaggiunta),
			    		selezione);
	        }else{
	        	canvas.drawLine(
						(float)(listaCoordinateFigureConvertite.get(indiciLato.get(0)).get(indiciLato.get(1)).get(0)+xaggiunta), 
						(float)(listaCoordinateFigureConvertite.get(indiciLato.get(0)).get(indiciLato.get(1)).get(1)-yaggiunta), 
			    		(float)(listaCoordinateFigureConvertite.get(indiciLato.get(0)).get(0).get(0)+xaggiunta), 
			    		(float)(listaCoordinateFigureConvertite.get(indiciLato.get(0)).get(0).get(1)-yaggiunta),
			    		selezione);
	        }
		}
	}
	
	/**
	 * Angle of the vector from (x1, y1) to (x2, y2), measured from the y axis: atan of dx/dy, less
	 * π when y decreases. For equal y it is π/2, 0 or 3π/2 by the sign of dx. Example: (0,0) to
	 * (1,1) gives π/4. The parameter order is x1, x2, y1, y2.
	 */
	public double calcAzimuth(double x1,double x2,double y1, double y2){
		double azimuth = Math.atan((x2-x1)/(y2-y1));
		if(y1>y2){
			azimuth=azimuth-Math.PI;
		}else if(y1==y2){
			if(x2>x1){
				azimuth=Math.PI/2;
			}else if(x2==x1){
				azimuth=0;
			}else{
				azimuth=3*(Math.PI/2);
			}
		}
		return azimuth;
	}
	
	/**
	 * Pinch zoom: multiplies k by the gesture's scale factor, recomputes densita from the stored
	 * fit values, shifts yaggiunta, rebuilds pixel coordinates and redraws. Example: factor 1.1
	 * from k 1 gives k 1.1 and a densita 10% larger.
	 */
	private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
		
        public boolean onScaleBegin(ScaleGestureDetector sgd) {
            return true;
        }
        public void onScaleEnd(ScaleGestureDetector sgd) {
        	
        }
        public boolean onScale(ScaleGestureDetector sgd) {
   
        	k = k*Math.pow(sgd.getScaleFactor(),1);
            densita = Math.min(densitaWidth, densitaHeight)*(k);
             
            // theta is calcAzimuth from the focus point to the origin, and l is the focus's
            // distance from the bitmap's top-left corner in bitmap pixels. Each branch below adds
            // (factor × l − l) × cos θ to yaggiunta, and xaggiunta stays as is.
            double theta = calcAzimuth((double)sgd.getFocusX(), 0,(double)sgd.getFocusY(), 0);
            double l = Math.sqrt(Math.pow(sgd.getFocusX()*1200/ourView.getMeasuredWidth(),2)+Math.pow(sgd.getFocusY()*1200/ourView.getMeasuredHeight(),2));
             
            if(sgd.getScaleFactor()>=1){
            	if(Math.sin(theta)*l<sgd.getFocusX()*1200/ourView.getMeasuredWidth()){
            		yaggiunta=yaggiunta+(float)((Math.pow(sgd.getScaleFactor(),1)*l-l)*Math.cos(theta));
            	}else{
            		yaggiunta=yaggiunta+(float)((Math.pow(sgd.getScaleFactor(),1)*l-l)*Math.cos(theta));
            	}
            }else{
            	if(Math.sin(theta)*l<sgd.getFocusX()*1200/ourView.getMeasuredWidth()){
            		yaggiunta=yaggiunta+(float)((Math.pow(sgd.getScaleFactor(),1)*l-l)*Math.cos(theta));
            	}else{
            		yaggiunta=yaggiunta+(float)((Math.pow(sgd.getScaleFactor(),1)*l-l)*Math.cos(theta));
            	}
            }
            
            convertiValori();
        	draw(1200,1200);
		     
            return true;
        }
	}
	
	/**
	 * Maps survey units to bitmap pixels: x' = (x − xmin) × densita + bordoX and y' = 1200 − ((y −
	 * ymin) × densita + bordoY). The subtraction puts larger survey y higher in the bitmap.
	 * Example: densita 11.3, xmin 0 and x 10 give 148, and y = ymin gives 1140. Both lists are
	 * rebuilt from scratch.
	 */
	private void convertiValori(){
		List<Float> listaValoriConvertitiTemp;
		listaValoriConvertiti = new ArrayList<List<Float>>();
		listaCoordinateFigureConvertite=new ArrayList<List<List<Float>>>();
		
		for(int i=0;i<listaValori.size();i++){
			listaValoriConvertitiTemp = new ArrayList<Float>();
			listaValoriConvertitiTemp.add((float)((listaValori.get(i).get(0)*densita)-(xmin*densita)+bordoX));
			listaValoriConvertitiTemp.add((float)(1200-((listaValori.get(i).get(1)*densita)-(ymin*densita)+bordoY)));
			listaValoriConvertiti.add(listaValoriConvertitiTemp);
		}
		
		List<Float> listaCoordinateFigureConvertiteTemp2;
		for(int i=0;i<listaCoordinateFigure.size();i++){
			List<List<Float>> listaCoordinateFigureConvertiteTemp = new ArrayList<List<Float>>();
			for(int j=0;j<listaCoordinateFigure.get(i).size();j++){
				listaCoordinateFigureConvertiteTemp2 = new ArrayList<Float>();
				listaCoordinateFigureConvertiteTemp2.add((float)((listaCoordinateFigure.get(i).get(j).get(0)*densita)-(xmin*densita)+bordoX));
				listaCoordinateFigureConvertiteTemp2.add((float)(1200-((listaCoordinateFigure.get(i).get(j).get(1)*densita)-(ymin*densita)+bordoY)));
				listaCoordinateFigureConvertiteTemp.add(listaCoordinateFigureConvertiteTemp2);
			}
			listaCoordinateFigureConvertite.add(listaCoordinateFigureConvertiteTemp);
		}
	}
	
	/**
	 * Passed to getNearestSegment as its last argument on every tap.
	 */
	public void setConsideraInvisibili(boolean set){
		this.consentiInvisibili=set;
	}
}
