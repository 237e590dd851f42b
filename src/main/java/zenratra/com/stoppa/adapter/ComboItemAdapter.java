/*
 * Exposes two parallel string arrays to a list widget, showing each label in a row inflated from
 * the cella layout while getItemValue returns the matching value at the same position.
 */
package zenratra.com.stoppa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenratra.com.stoppa.R;

public class ComboItemAdapter extends BaseAdapter {
	
	Context ctx=null;
	String label[]=null;
	String values[]=null;
	
	public ComboItemAdapter(Context ctx,String label[],String values[])
	{
		this.ctx=ctx;
		this.label=label;
		this.values=values;
	}
	@Override
	public int getCount() {
	
		// The count comes only from label, so values must be at least as long or getItemValue
		// throws.
		return label.length;
	}

	@Override
	public Object getItem(int pos) {

		return label[pos];
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	public String getItemValue(int pos)
	{
		return values[pos];
	}
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if (view==null)
		{
			LayoutInflater inf=LayoutInflater.from(ctx);
			view=inf.inflate(R.layout.cella, null);
			
		}
		// The cast requires the root view of cella to be a TextView.
		TextView txt=(TextView)view;
		txt.setText(getItem(pos).toString());
		return view;
	}

}
