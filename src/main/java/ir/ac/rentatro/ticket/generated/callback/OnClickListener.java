/*
 * Turns a view click into a call on a shared Listener, passing along the integer source id fixed
 * at construction so that one listener can tell several click sources apart.
 */
package ir.ac.rentatro.ticket.generated.callback;

import android.view.View;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    
    @Override
    public void onClick(android.view.View view) {
        mListener._internalCallbackOnClick(mSourceId, view);
    }
    
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
