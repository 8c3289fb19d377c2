package almeza.surveyorcalculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FragmentMain extends Fragment{
	
	HeightWrappingViewPager pager;
	ImageView imgDrawing;
	TinyDB tinydb;

	public FragmentMain() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {	    
	    super.onActivityCreated(savedInstanceState);
	    
	    // configurazione shered pref
        tinydb = new TinyDB(getActivity().getApplicationContext());

	}
	
    /**
     * metodo che gestisce il resume
     */
    @Override
    public void onResume() {
        super.onResume();	
        
        // inizializzo pager
        pager = (HeightWrappingViewPager) getActivity().findViewById(R.id.pager);		
		
        // creo l'adapter
        // A new adapter on the child fragment manager is attached on every resume, since the pages
        // are fragments nested in this one.
        setupViewPager(pager);
	       
        imgDrawing = (ImageView) this.getActivity().findViewById(R.id.imgDrawing);
	
    	// A stored height of 0 or less counts as unset. The first resume records the image's
    	// current layout height, and later resumes apply the saved value.
    	if(tinydb.getInt("altezzaKeyboard")>0){    	        
    	    setAltezzeGiuste();
    	}else{
    	    // se non ripesco mi salvo l'altezza di default

            tinydb.putInt("altezzaKeyboard", imgDrawing.getLayoutParams().height);
            System.out.println("Niente da fare "+imgDrawing.getLayoutParams().height);
    	    
	    }        
    }
    
	/***
	 * metodo che setta l'altezza dell'immagine e del viepager 
	 */
	public void setAltezzeGiuste(){
    
        // Setting the pager's own params back unchanged makes it request a new layout pass.
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        System.out.println(params.toString());
                
        pager.setLayoutParams(params);
        
        imgDrawing.getLayoutParams().height = tinydb.getInt("altezzaKeyboard");
	}
	
	private void setupViewPager(ViewPager viewPager) {
        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        adapter.addFragment(new FragmentKeyboard(), "frameKeyboard");
        adapter.addFragment(new FragmentKeyExtension(), "frameKeyExtension");
        viewPager.setAdapter(adapter);
    }
}
