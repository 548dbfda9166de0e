/*
 * Supplies the rows of the FAQ list from a list of strings, reusing a recycled row view when one
 * is given and inflating the constructor's layout otherwise. Positions 0 to 2 are styled as
 * headings with larger text, a faint white background and one asset font. Every later position
 * gets smaller text, a transparent background and a different asset font. A null entry leaves the
 * view as it came in.
 */
package edu.umich.entrain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class FAQListAdapter extends ArrayAdapter{
	
	private int id;
	private List<String> items;
	private Context mContext;

	public FAQListAdapter(Context context, int textViewResourceId,List<String> list) {
		super(context, textViewResourceId, list);
		mContext = context;
		id = textViewResourceId;
		items = list;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent)
	{   
	View mView = v ;
	if(mView == null){
	    LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    mView = vi.inflate(id, null);
	}

	TextView text = (TextView) mView .findViewById(R.id.faqTableItem);

	if(items.get(position) != null )
	{
		
	    text.setTextColor(Color.BLACK);
	    text.setText(items.get(position));
	    text.setBackgroundColor(Color.TRANSPARENT);
	    if(position < 3){
	    	Typeface type = Typeface.createFromAsset(mContext.getAssets(),"fonts/Dosis-Regular.ttf"); 
	 		text.setTypeface(type);
	    }
	    else{
	    	Typeface type = Typeface.createFromAsset(mContext.getAssets(),"fonts/DINAlternate.ttf"); 
	 		text.setTypeface(type);
	    }
	    // Size and background are reset on every call before the heading override, because a
	    // recycled view may still carry a heading's style when it is reused for a later position.
	    text.setTextSize(17);
	    text.setBackgroundColor(Color.TRANSPARENT);
		if(position < 3){
		    text.setTextSize(22);
		    text.setBackgroundColor(Color.argb(40, 255, 255, 255));
		}
	    
	}

	return mView;
	}
	
}
