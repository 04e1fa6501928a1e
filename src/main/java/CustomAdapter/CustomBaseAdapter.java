/*
 * Shows a list of RowItem objects as rows with a title and a description, and narrows the rows
 * with a case-insensitive text filter. rowItems holds the full data and rowItemsFiltered holds
 * what is shown; getCount, getItem, getItemId and getView all read rowItemsFiltered. At first both
 * fields point at the same list. performFiltering builds a new list from rowItems on the Filter's
 * worker thread. publishResults then swaps that list into rowItemsFiltered on the UI thread and
 * tells the view to redraw.
 */
package CustomAdapter;

import Structure.RowItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralridor.R;

import java.util.ArrayList;
import java.util.List;

public class CustomBaseAdapter extends BaseAdapter implements Filterable, AdapterView.OnItemClickListener {
    private Context c;
    private List<RowItem> rowItems;
    /**
     * Holds the rows currently shown; it is replaced as a whole on each filter result and never
     * changed in place.
     */
    private List<RowItem> rowItemsFiltered;

    public CustomBaseAdapter(Context context, List<RowItem> items) {
        this.c = context;
        this.rowItems = items;
        this.rowItemsFiltered = items;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView txtDesc;
        TextView txtTitle;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) c
                .getSystemService(c.LAYOUT_INFLATER_SERVICE);
        // A recycled row already carries its holder in its tag, so findViewById runs only when a
        // new row is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.txtDesc = (TextView) convertView.findViewById(R.id.desc);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // position indexes the filtered list, so after a filter it no longer matches the position
        // in rowItems.
        RowItem rowItem = (RowItem) getItem(position);
        holder.txtDesc.setText(rowItem.getDesc());
        holder.txtTitle.setText(rowItem.getTitle());


        return convertView;
    }

    @Override
    public int getCount() {
        return rowItemsFiltered.size();
    }

    @Override
    public Object getItem(int arg0) {
        return rowItemsFiltered.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // List.indexOf returns the first equal element, so an item equal to an earlier one shares
        // that earlier id; for example, if positions 1 and 3 hold equal items, both get id 1.
        return rowItemsFiltered.indexOf(getItem(arg0));
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The unchecked cast holds because performFiltering always sets values to an
                // ArrayList, including in its catch path.
                rowItemsFiltered = (List<RowItem>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                try {
                    FilterResults filteredResult = new FilterResults();
                    List<RowItem> FilteredArrayNames = new ArrayList<RowItem>();

                    // An empty or null constraint matches every item
                    if (constraint == null || constraint.length() == 0) {
                        // Copying into a new list keeps the shown list a separate object from
                        // rowItems.
                        FilteredArrayNames.addAll(rowItems);
                    } else {
                        // Lowering the constraint and each field makes matching case-insensitive;
                        // "SLA" becomes "sla" and matches a title "Slab".
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < rowItems.size(); i++) {
                            if (rowItems.get(i).getTitle().toLowerCase().contains(constraint.toString())) {
                                FilteredArrayNames.add(rowItems.get(i));
                            } else if (rowItems.get(i).getDesc().toLowerCase().contains(constraint.toString())) {
                                FilteredArrayNames.add(rowItems.get(i));
                            }
                        }
                    }

                    filteredResult.count = FilteredArrayNames.size();
                    filteredResult.values = FilteredArrayNames;

                    return filteredResult;
                } catch (Exception e) {
                    // Any exception, such as a null title or description, gives an empty result
                    // with count left at 0, so the list shows no rows.
                    FilterResults filteredResult = new FilterResults();
                    List<RowItem> FilteredArrayNames = new ArrayList<RowItem>();
                    filteredResult.values = FilteredArrayNames;

                    return filteredResult;
                }
            }
        };
        return filter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // This colours the whole list view, not the clicked row.
        parent.setBackgroundColor(c.getResources().getColor(
                android.R.color.holo_blue_bright));

    }
}
