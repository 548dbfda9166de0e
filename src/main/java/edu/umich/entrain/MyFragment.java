/*
 * Shows one page made of an image and a text label, both read back from the fragment's arguments,
 * which the newInstance factory fills.
 */
package edu.umich.entrain;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MyFragment extends Fragment {

	// Argument keys
	public static final String IMAGE_NAME = "IMAGE_NAME";
	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

	// Method to create a MyFragment
	public static final MyFragment newInstance(int imageName, String message) {
		// The image goes in as a resource id under IMAGE_NAME and the text under EXTRA_MESSAGE, so
		// onCreateView can read them back from the arguments.
		MyFragment f = new MyFragment();

		Bundle bdl = new Bundle(1);
		bdl.putInt(IMAGE_NAME, imageName);

		bdl.putString(EXTRA_MESSAGE, message);

		f.setArguments(bdl);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		int imageName = getArguments().getInt(IMAGE_NAME);

		String message = getArguments().getString(EXTRA_MESSAGE);

		// The final argument is false because the container attaches the returned view itself.
		View v = inflater.inflate(R.layout.myfragment_layout, container, false);

		ImageView imageView = (ImageView) v
				.findViewById(R.id.imageViewWalkthrough);
		imageView.setImageResource(imageName);

		LabelViewPlus labelView = (LabelViewPlus) v
				.findViewById(R.id.textViewWalkthrough);
		labelView.setText(message);
		// ORs the subpixel flag into the current flags so that those already set are kept.
		labelView.setPaintFlags(labelView.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG);

		return v;
	}
}
