/*
 * Holds one section of the separated list: an optional numeric id, a title, the child adapter and
 * a header TextView inflated once from a layout and labelled with the title. Sections order by id
 * first and then by name.
 */
package de.obvitix.mobile.android.spedionapp.util.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;

public class SeperatedListSection implements Comparable<SeperatedListSection> {

    public String name;
    public Adapter adapter;
    public View headerView;
    public Long id;

    public SeperatedListSection(Long id, String name, Adapter adapter, Activity context) {
        this.id = id;
        this.name = name;
        this.adapter = adapter;

        createHeaderView(context);
    }

    private void createHeaderView(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        // The layout root is inflated without a parent, and its text is set only here, so later
        // changes to name do not update the header.
        TextView headerTextView = (TextView) inflater.inflate(R.layout.layout_include_separated_list_header, null);
        headerTextView.setText(this.name);
        this.headerView = headerTextView;
    }

    /**
     * Ids are compared only when both are non-null, and names only when the id result is 0 and
     * both names are non-null. Otherwise the result is 0. For example, (1,"B") sorts before
     * (2,"A"), while (null,"B") sorts after (5,"A") by name.
     */
    @Override
    public int compareTo(SeperatedListSection o) {
        int result = 0;

        if (id != null && o.id != null) {
            result = id.compareTo(o.id);
        }

        if (result == 0) {
            if (this.name != null && o.name != null) {
                result = this.name.compareTo(o.name);
            }
        }

        return result;
    }

}
