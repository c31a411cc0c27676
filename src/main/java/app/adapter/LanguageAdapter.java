/*
 * Backs a list of languages: each row is a single TextView showing one LanguageanModel's
 * LanguageName, and the row's holder is kept in its tag so recycled rows skip inflating and
 * lookups.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privovik.Model.LanguageanModel;
import com.privovik.aiday.R;

import java.util.List;

public class LanguageAdapter extends BaseAdapter{

	public List<LanguageanModel> languages;
	public Context context;
	
	public LanguageAdapter(Context context,List<LanguageanModel> languages){
		this.context=context;
		this.languages=languages;
	}
	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public Object getItem(int position) {
		return languages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	 /**
	  * Caches the one label view of a row.
	  */
	 public static class ViewHolder{
	    public TextView label;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated; a recycled row supplies its holder through the tag, and its
		// label text is overwritten below.
		if (convertView == null) {
		    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.languagean_item_view, null);
             holder = new ViewHolder();
             holder.label = (TextView) convertView.findViewById(R.id.Languagean_TextView);
             convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.label.setText(languages.get(position).LanguageName);
		return convertView;
	}
}
