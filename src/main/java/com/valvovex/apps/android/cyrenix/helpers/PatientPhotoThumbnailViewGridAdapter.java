/*
 * RecyclerView adapter for a grid of patient photo thumbnails, each bound to one controller.
 * updateControllers replaces the whole list and triggers a full rebind. Each ViewHolder owns a
 * CompositeDisposable. The set is cleared on every rebind and disposed when the item view
 * detaches, so the view helpers stop updating recycled views.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.valvovex.apps.android.cyrenix.views.PatientPhotoThumbnailViewHelper;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientPhotoThumbnailViewController;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.List;

public class PatientPhotoThumbnailViewGridAdapter extends RecyclerView.Adapter<PatientPhotoThumbnailViewGridAdapter.ViewHolder> {

    /**
     * The adapter keeps the list passed in, so a caller that changes the list must then call
     * updateControllers to refresh the views.
     */
    private List<? extends PatientPhotoThumbnailViewController> controllers;
    private final Context context;

    public PatientPhotoThumbnailViewGridAdapter(Context context) {
        this.controllers = Collections.emptyList();
        this.context = context;
    }

    public PatientPhotoThumbnailViewGridAdapter(List<? extends PatientPhotoThumbnailViewController> controllers, Context context) {
        this.controllers = controllers;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_patient_photo_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindTo(controllers.get(position));
    }

    @Override
    public int getItemCount() {
        return controllers.size();
    }

    public void updateControllers(List<? extends PatientPhotoThumbnailViewController> controllers) {
        this.controllers = controllers;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not follow a controller when the list is
        // replaced or reordered.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CompositeDisposable disposables = new CompositeDisposable();

        private ViewHolder(final ConstraintLayout itemView) {
            super(itemView);
            // Disposes the helpers when the item view detaches, ending their work for views that
            // are no longer shown.
            RxUtils.disposeDisposableOnViewDetach(disposables, itemView);
        }

        private void bindTo(PatientPhotoThumbnailViewController controller) {
            // Clears the previous helper before binding the new controller, so the old controller
            // cannot keep updating this reused view.
            disposables.clear();
            PatientPhotoThumbnailViewHelper viewHelper = new PatientPhotoThumbnailViewHelper((ConstraintLayout) itemView, controller, context);
            // The view helper is itself a Disposable, so adding it here ties its lifetime to this
            // holder's bindings.
            disposables.add(viewHelper);
        }
    }
}
