/*
 * Shows StatementItems rows with title, count, price and value text, and filters them by a
 * case-insensitive title prefix. _items is the full data and _itemsFiltered is what the adapter
 * reports and draws; both start as the same list reference. The Filter builds a new list from
 * _items in performFiltering. publishResults then replaces _itemsFiltered with it and asks the
 * view to redraw.
 */
package CustomAdapter;

import Structure.StatementItems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralridor.R;

import java.util.ArrayList;
import java.util.List;

public class StatementAdapter extends BaseAdapter implements Filterable {
    private Context _context;
    private List<StatementItems> _items;
    /**
     * Holds the rows currently shown; a filter result replaces it as a whole.
     */
    private List<StatementItems> _itemsFiltered;

    public StatementAdapter(Context context, List<StatementItems> items) {
        this._context = context;
        this._items = items;
        this._itemsFiltered = items;
    }

    private class ViewHolder {
        TextView txtTitle;
        TextView txtCount;
        TextView txtPrice;
        TextView txtValue;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) _context
                .getSystemService(_context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated and its four text views are cached in a holder stored as the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_statement, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.txtCount = (TextView) convertView.findViewById(R.id.count);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.price);
            holder.txtValue = (TextView) convertView.findViewById(R.id.value);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // position indexes the filtered list, not _items.
        StatementItems items = (StatementItems) getItem(position);
        holder.txtTitle.setText(items.getTitle());
        holder.txtCount.setText(items.getCount());
        holder.txtPrice.setText(items.getPrice());
        holder.txtValue.setText(items.getValue());

        return convertView;
    }

    @Override
    public int getCount() {
        return _itemsFiltered.size();
    }

    @Override
    public Object getItem(int arg0) {
        return _itemsFiltered.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // indexOf gives the first equal element's index, so equal items at different positions
        // report the same id.
        return _itemsFiltered.indexOf(getItem(arg0));
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The cast holds because performFiltering always puts an ArrayList in values.
                _itemsFiltered = (List<StatementItems>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filteredResult = new FilterResults();
                List<StatementItems> FilteredArrayNames = new ArrayList<StatementItems>();

                // An empty or null constraint matches every item
                if (constraint == null || constraint.length() == 0) {
                    // An empty constraint restores every item as a new list, separate from _items.
                    FilteredArrayNames.addAll(_items);
                } else {
                    // The constraint is lowered once and each title is lowered before comparing;
                    // "ce" matches "Cement" but not "Price cement", since only the start of the
                    // title counts.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < _items.size(); i++) {
                        if (_items.get(i).getTitle().toLowerCase().startsWith(constraint.toString())) {
                            FilteredArrayNames.add(_items.get(i));
                        }
                    }
                }

                filteredResult.count = FilteredArrayNames.size();
                filteredResult.values = FilteredArrayNames;

                return filteredResult;
            }
        };
        return filter;
    }

}
