/*
 * Binds a radio-option row: a description, an extra icon, a name and a radio button inside a
 * LinearLayoutCompat. bind checks descText, extraIcon, nameText and radioButton in that order and
 * throws for the first one absent. The getters expose the same views under other names.
 */
package app.bindings;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.core.common.OpsaRadioButton;

public final class RadioRowBinding {
   public final LinearLayoutCompat rootView;
   public final AppCompatTextView descView;
   public final AppCompatImageView extraIcon;
   public final AppCompatTextView nameView;
   public final OpsaRadioButton radioButton;

   /**
    * descText becomes descView and nameText becomes nameView; the others keep their id names.
    */
   public RadioRowBinding(LinearLayoutCompat layoutCompat, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView2, OpsaRadioButton opsaRadioButton) {
      this.rootView = layoutCompat;
      this.descView = appCompatTextView;
      this.extraIcon = appCompatImageView;
      this.nameView = appCompatTextView2;
      this.radioButton = opsaRadioButton;
   }

   public static RadioRowBinding bind(View view) {
      // Each id is stored before its lookup, so a null result leaves missingId naming that view.
      int missingId = R.id.descText;
      AppCompatTextView descText = (AppCompatTextView)view.findViewById(R.id.descText);
      if (descText != null) {
         missingId = R.id.extraIcon;
         AppCompatImageView extraIcon = (AppCompatImageView)view.findViewById(R.id.extraIcon);
         if (extraIcon != null) {
            missingId = R.id.nameText;
            AppCompatTextView nameText = (AppCompatTextView)view.findViewById(R.id.nameText);
            if (nameText != null) {
               missingId = R.id.radioButton;
               OpsaRadioButton radioButton = (OpsaRadioButton)view.findViewById(R.id.radioButton);
               if (radioButton != null) {
                  // The root cast requires a LinearLayoutCompat.
                  return new RadioRowBinding((LinearLayoutCompat)view, descText, extraIcon, nameText, radioButton);
               }
            }
         }
      }

      // For example, a row without extraIcon fails at the second check, and nameText and
      // radioButton are not looked up.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
   }

   public OpsaRadioButton getRadio() {
      return radioButton;
   }

   /**
    * getTitle returns nameView and getSubtitle returns descView, so title and subtitle follow the
    * name and description ids.
    */
   public AppCompatTextView getTitle() {
      return nameView;
   }

   public AppCompatTextView getSubtitle() {
      return descView;
   }

   public AppCompatImageView getExtraView() {
      return extraIcon;
   }

   /**
    * Returns the root given to the constructor, which is the row itself when the binding comes
    * from bind.
    */
   public LinearLayoutCompat getRoot() {
      return rootView;
   }
}
