/*
 * Fills list rows from two parallel lists, labels and image resources. Each row shows the label at
 * its position in black Dosis text on a transparent background, with the icon at the same index,
 * so images needs at least as many entries as items.
 */
package edu.umich.entrain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomListAdapter extends ArrayAdapter { 
	private Context mContext; 
	 private int id; 
	 private List <String>items ; 
	private int[] images;
	   
	 public CustomListAdapter(Context context, int textViewResourceId , List<String> objects, int[] flags) { 
	  super(context, textViewResourceId, objects); 
	  mContext = context; 
	  id = textViewResourceId; 
	  items = objects ; 
	 images = flags;
	 } 
	 @Override 
	 public View getView(int position, View v, ViewGroup parent) 
	 { 
	  View mView = v ; 
	  // Recycled rows are reused; only new rows are inflated from the layout ID given to the
	  // constructor.
	  if(mView == null){ 
	   LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	   mView = vi.inflate(id, null); 
	  } 

	TextView text = (TextView) mView.findViewById(R.id.mainTableItem);
	  
	// A null label leaves the row as inflated or recycled, which can still show another position's
	// text and icon.
	if(items.get(position) != null ) 
	   { 
	   text.setTextColor(Color.BLACK);	        
	   text.setText(items.get(position)); 
	   text.setBackgroundColor(Color.TRANSPARENT);
	   
	    // The font is loaded from assets again on every getView call.
	    Typeface type = Typeface.createFromAsset(mContext.getAssets(),"fonts/Dosis-Regular.ttf"); 
	    text.setTypeface(type);
	   
	    text.setBackgroundColor(Color.TRANSPARENT);
	    
	    ImageView imageView = (ImageView)mView.findViewById(R.id.img);
	    imageView.setImageResource(images[position]);
	   }
	  
	  
	  return mView; 
	 } 



}
