package zenratra.com.stoppa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenratra.com.stoppa.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	List<String> buffer = null;
	Context ctx = null;
	public HistoryAdapter(Context ctx,List<String> Dati)
	{
		this.ctx = ctx;
		setDati(Dati);
	}
	
	public void setDati(List<String> Dati)
	{
		// The list is kept by reference, not copied; call notifyDataSetChanged after changing it.
		buffer = Dati;
	}
	@Override
	public int getCount() {
		
		return buffer.size();
	}

	@Override
	public Object getItem(int pos) {
		
		return buffer.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		
		return pos;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
	
		if (view==null)
		{
			LayoutInflater inf =LayoutInflater.from(ctx);
			view = inf.inflate(R.layout.riga, null);
			
		}
		
		String riga = (String)getItem(pos);
		
		TextView col1 = (TextView)view.findViewById(R.id.txtCol1);
		TextView col2 = (TextView)view.findViewById(R.id.txtCol2);
		TextView col3 = (TextView)view.findViewById(R.id.txtCol3);
		TextView col4 = (TextView)view.findViewById(R.id.txtCol4);
		TextView colP = (TextView)view.findViewById(R.id.txtColP);
		TextView colC = (TextView)view.findViewById(R.id.txtColC);
	
		// Each row string must hold at least six characters: the first four fill columns 1 to 4,
		// the fifth and sixth become the P and C columns, e.g. "abcd12" shows "a", "b", "c", "d",
		// "P 1" and "C 2". Shorter strings throw StringIndexOutOfBoundsException.
		col1.setText(riga.substring(0, 1));
		col2.setText(riga.substring(1, 2));
		col3.setText(riga.substring(2, 3));
		col4.setText(riga.substring(3, 4));
		colP.setText("P "+riga.substring(4, 5));
		colC.setText("C "+riga.substring(5,6));
			
		return view;
	}

}
