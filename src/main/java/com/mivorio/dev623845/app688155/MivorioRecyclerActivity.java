/*
 * Fills a two-column grid with one tile per class name from getActivityClasses. Each tile shows
 * that activity's manifest label, or the raw name when the package declares no such activity, and
 * a tap opens it through ActivityLauncher. By default initLayout is reached through
 * MivorioActivity's setContentLayout in onCreate, so the grid is built only after the access check
 * lets the screen stay open.
 */
package com.mivorio.dev623845.app688155;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen holding a grid of tiles, one for each activity named by getActivityClasses.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.dashboard_main);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Two is the requested column count; the dashboard tests show ColumnGridLayoutManager
        // widening it to four on a 1280 px landscape view.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new TileAdapter(this, getActivityClasses()));
    }

    static final class TileAdapter extends RecyclerView.Adapter<TileAdapter.TileHolder> {

        private final Activity activity;
        private final String[] classNames;

        TileAdapter(Activity activity, String[] classNames) {
            this.activity = activity;
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_tile, parent, false);
            return new TileHolder(tile);
        }

        @Override
        public void onBindViewHolder(TileHolder holder, int position) {
            // Entries are class names relative to the package.
            final Intent intent = new Intent().setClassName(activity,
                    activity.getPackageName() + "." + classNames[position]);
            // The intent's component names the activity, so its label can be read from the package
            // manager without starting it.
            PackageManager packageManager = activity.getPackageManager();
            CharSequence label = classNames[position];
            try {
                // A name the manifest does not declare throws NameNotFoundException, leaving the
                // raw class name as the label.
                label = packageManager.getActivityInfo(intent.getComponent(), 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // keeps the class name as the label
            }
            holder.label.setText(label);
            // The listener is replaced on every bind, so a recycled tile always opens the activity
            // of its current position, held in the final intent.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.launch(activity, intent);
                }
            });
        }

        static final class TileHolder extends RecyclerView.ViewHolder {

            final TextView label;

            TileHolder(View view) {
                super(view);
                // The tile layout's root view must itself be a TextView, or this cast throws when
                // the holder is created.
                label = (TextView) view;
            }
        }
    }
}
