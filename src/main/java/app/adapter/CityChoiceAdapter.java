/*
 * Lists Site entries by city name with sticky headers and a section index, both keyed by the first
 * character of each site's letter. getHeaderId and getSectionForPosition return that character's
 * code, so a row's header id and section number are the same value. getPositionForSection maps
 * such a value back to the first row that carries it. Every site needs a non-empty letter, since
 * each of these calls reads charAt(0).
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Site;
import com.ixvebex.library.widget.stickylistview.StickyListHeadersAdapter;

import java.util.List;

public class CityChoiceAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer
{
    private List<Site> sites;
    private LayoutInflater inflater;

    public CityChoiceAdapter(Context context, List<Site> sites)
    {
        inflater = LayoutInflater.from(context);
        this.sites = sites;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {
        HeaderViewHolder headerViewHolder;

        if(convertView == null)
        {
            headerViewHolder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_city_choice_header, parent, false);
            headerViewHolder.headerText = (TextView) convertView.findViewById(R.id.txt_header);
            convertView.setTag(headerViewHolder);
        }
        else
        {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        // The header shows the full letter string of the row at this position; rows whose letters
        // share a first character share a header id.
        headerViewHolder.headerText.setText(sites.get(position).getLetter());

        return convertView;
    }

    @Override
    public int getPositionForSection(int section)
    {
        // sections are keyed by the first letter's char code
        for(int i = 0 ; i < getCount() ; i++)
        {
            // A linear scan from the top returns the first match. For example, section 66 finds
            // the first site whose letter starts with "B", which is the start of its block when
            // the list is grouped by letter.
            if(sites.get(i).getLetter().charAt(0) == section)
            {
                return i;
            }
        }
        // -1 when no site starts with that character, which includes every section for an empty
        // list.
        return  -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ContentViewHolder contentViewHolder;

        if(convertView == null)
        {
            contentViewHolder = new ContentViewHolder();
            convertView = inflater.inflate(R.layout.item_city_choice_content, parent, false);
            contentViewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(contentViewHolder);
        }
        else
        {
            contentViewHolder = (ContentViewHolder) convertView.getTag();
        }

        contentViewHolder.nameText.setText(sites.get(position).getCityName());

        return convertView;
    }

    @Override
    public long getHeaderId(int position)
    {
        // A char widened to long, so letter "B" gives header id 66; an empty letter string throws
        // StringIndexOutOfBoundsException.
        return sites.get(position).getLetter().charAt(0);
    }

    @Override
    public int getCount()
    {
        return sites.size();
    }

    @Override
    public Object getItem(int position)
    {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getSectionForPosition(int position)
    {
        // Uses the same code as getHeaderId, so getPositionForSection(getSectionForPosition(p)) is
        // the first row sharing p's first character.
        return sites.get(position).getLetter().charAt(0);
    }

    @Override
    public Object[] getSections()
    {
        return null;
    }

    /**
     * Holder for a content row; it is stored in the view tag and reused with it.
     */
    static class ContentViewHolder
    {
        TextView nameText;
    }

    static class HeaderViewHolder
    {
        TextView headerText;
    }
}
