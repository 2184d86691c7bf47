/*
 * Builds a themed single-choice list dialog. The Builder collects a title, an item array, a
 * preselected position and a click listener. create then inflates the dialog layout and binds a
 * SelectAdapter to its list. The dialog instance itself is handed to the adapter along with the
 * listener and position; setMessage accepts a value but stores nothing.
 */
package tech.fm.com.qingsong.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import tech.fm.com.qingsong.Adapter.SelectAdapter;
import tech.fm.com.qingsong.R;

public class selectDialog extends Dialog {
    public selectDialog(Context context, int theme) {
        super(context, theme);
    }

    public selectDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private String title;
        private Context context;
        private int postion;
        private String[] items;
        private DialogInterface.OnClickListener SingleChoiceItems;


        public Builder(Context context) {
            this.context = context;
        }


        public Builder setMessage(int message) {
           return this;
        }


        /**
         * Resolves the string resource through the builder's context immediately, so later locale
         * or resource changes do not affect the stored title.
         */
        public Builder setTitle(int title) {
            this.title = context.getText(title).toString();
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * Items, position and listener are only stored here; create passes them unchanged to
         * SelectAdapter.
         */
        public Builder setSingleChoiceItems(String[] items,int postion ,DialogInterface.OnClickListener listener) {
            this.items = items;
          this.postion=postion;
            this.SingleChoiceItems=listener;
            return this;
        }



        /**
         * Call after the setters, since the fields are read at this point; an unset title or item
         * array reaches the views and adapter as null.
         */
        public selectDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme 
            final selectDialog dialog = new selectDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_select_layout, null);
            // The content fills the dialog's width and wraps its height.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //set the choice list
            ListView mylist = layout.findViewById(R.id.lv_dx);
     final      SelectAdapter adapter = new SelectAdapter(items,  context, SingleChoiceItems, dialog,postion);
            mylist.setAdapter(adapter);

            //set the dialog title
            ((TextView) layout.findViewById(R.id.title)).setText(title);

            return dialog;
        }
    }
}
