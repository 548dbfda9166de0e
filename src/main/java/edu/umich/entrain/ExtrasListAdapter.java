/*
 * Supplies list rows from a list of strings. Each row reuses the recycled view when one is passed
 * in; otherwise it inflates the layout resource given to the constructor. The row's
 * extrasTableItem text view then gets the string at that position, in black, on a transparent
 * background, in a font loaded from the app's assets.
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

public class ExtrasListAdapter extends ArrayAdapter{
	
	private int id;
	private List<String> items;
	private Context mContext;

	public ExtrasListAdapter(Context context, int textViewResourceId,List<String> list) {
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

	// The layout passed as textViewResourceId must contain a TextView with this id; if it does
	// not, text is null and the calls below throw.
	TextView text = (TextView) mView .findViewById(R.id.extrasTableItem);

	if(items.get(position) != null )
	{
		
	    text.setTextColor(Color.BLACK);
	    text.setText(items.get(position));
	    text.setBackgroundColor(Color.TRANSPARENT);
	    
    	Typeface type = Typeface.createFromAsset(mContext.getAssets(),"fonts/Dosis-Regular.ttf"); 
 		text.setTypeface(type);

	    
	    text.setBackgroundColor(Color.TRANSPARENT);
	    
	}

	return mView;
	}
	
}
