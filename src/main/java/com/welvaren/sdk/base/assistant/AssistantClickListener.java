/*
 * Click handler that, when the host AssistantView has a current item, asks
 * AssistantView.showContent to display it with the false flag, and otherwise does nothing.
 */
package com.welvaren.sdk.base.assistant;

import android.view.View;

class AssistantClickListener implements View.OnClickListener {
    final AssistantView host;

    AssistantClickListener(AssistantView host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (this.host.currentItem != null) {
            AssistantView.showContent(this.host, this.host.context, this.host.currentItem, false);
        }

    }
}
