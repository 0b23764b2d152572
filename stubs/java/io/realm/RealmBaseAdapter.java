// Stand-in for Realm (the io.realm library): a ListView adapter over live RealmResults.
// automaticUpdate is only stored; the results are live, so notifyDataSetChanged shows new data.
package io.realm;

import android.content.Context;
import android.widget.BaseAdapter;

public abstract class RealmBaseAdapter<T extends RealmObject> extends BaseAdapter {
    protected Context context;
    protected RealmResults<T> realmResults;
    protected boolean automaticUpdate;

    public RealmBaseAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate) {
        this.context = context;
        this.realmResults = realmResults;
        this.automaticUpdate = automaticUpdate;
    }

    @Override
    public int getCount() {
        return realmResults == null ? 0 : realmResults.size();
    }

    @Override
    public T getItem(int position) {
        return realmResults == null ? null : realmResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
