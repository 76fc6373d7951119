/*
 * Holds references to the rows of a scrolling information screen: a ScrollView root and twelve
 * section layouts with their titles, values, extra texts, notes and images. The constructor takes
 * every view, including several layouts and texts it does not keep, and stores the rest in fields.
 * There is no inflate or bind, so the caller must resolve each view first. The getters return
 * selected fields under contextInfo names, so code using those names reaches the same instances as
 * the section fields.
 */
package app.bindings;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class SettingsScrollBinding {
   /**
    * rootScroll and rootView always hold the same ScrollView.
    */
   public final ScrollView rootScroll;
   public final ScrollView rootView;
   public final LinearLayoutCompat section1Layout;
   public final TextView section1Title;
   public final TextView section1Value;
   /**
    * Not every section has the same members: section2, section9 and section10 have notes, section3
    * has two images, and section12 has only its layout.
    */
   public final TextView section1Extra;
   public final LinearLayoutCompat section2Layout;
   public final TextView section2Title;
   public final TextView section2Value;
   public final TextView section2Extra;
   public final TextView section2Note;
   public final LinearLayoutCompat section3Layout;
   public final AppCompatImageView section3Icon;
   public final AppCompatImageView section3Arrow;
   public final TextView section3Title;
   public final LinearLayoutCompat section4Layout;
   public final TextView section4Title;
   public final TextView section4Value;
   public final LinearLayoutCompat section5Layout;
   public final TextView section5Title;
   public final TextView section5Value;
   public final LinearLayoutCompat section6Layout;
   public final TextView section6Title;
   public final TextView section6Value;
   public final TextView section6Extra;
   public final LinearLayoutCompat section7Layout;
   public final TextView section7Title;
   public final TextView section7Value;
   public final TextView section7Extra;
   public final LinearLayoutCompat section8Layout;
   public final TextView section8Title;
   public final TextView section8Value;
   public final LinearLayoutCompat section9Layout;
   public final TextView section9Title;
   public final TextView section9Value;
   public final TextView section9Extra;
   public final TextView section9Note;
   public final LinearLayoutCompat section10Layout;
   public final TextView section10Title;
   public final TextView section10Value;
   public final TextView section10Extra;
   public final TextView section10Note;
   public final LinearLayoutCompat section11Layout;
   public final TextView section11Title;
   public final TextView section11Value;
   public final LinearLayoutCompat section12Layout;

   /**
    * section2ExtraLayout, section4Extra, section6ExtraLayout, section8Extra, section9ValueLayout
    * and section9ExtraLayout are accepted but not stored, so no field or getter reaches them.
    * Binding is positional across many parameters of the same type, so swapping two arguments
    * compiles but wires the wrong view.
    */
   public SettingsScrollBinding(ScrollView rootScroll, LinearLayoutCompat section1Layout, TextView section1Title, TextView section1Value, TextView section1Extra, LinearLayoutCompat section2Layout, TextView section2Title, TextView section2Value, LinearLayoutCompat section2ExtraLayout, TextView section2Extra, TextView section2Note, LinearLayoutCompat section3Layout, AppCompatImageView section3Icon, AppCompatImageView section3Arrow, TextView section3Title, LinearLayoutCompat section4Layout, TextView section4Title, TextView section4Value, TextView section4Extra, LinearLayoutCompat section5Layout, TextView section5Title, TextView section5Value, LinearLayoutCompat section6Layout, TextView section6Title, TextView section6Value, LinearLayoutCompat section6ExtraLayout, TextView section6Extra, LinearLayoutCompat section7Layout, TextView section7Title, TextView section7Value, TextView section7Extra, LinearLayoutCompat section8Layout, TextView section8Title, TextView section8Value, TextView section8Extra, LinearLayoutCompat section9Layout, TextView section9Title, LinearLayoutCompat section9ValueLayout, TextView section9Value, LinearLayoutCompat section9ExtraLayout, TextView section9Extra, TextView section9Note, LinearLayoutCompat section10Layout, TextView section10Title, TextView section10Value, TextView section10Extra, TextView section10Note, LinearLayoutCompat section11Layout, TextView section11Title, TextView section11Value, LinearLayoutCompat section12Layout) {
      this.rootScroll = rootScroll;
      // rootView mirrors rootScroll, so either name reaches the root.
      this.rootView = rootScroll;
      this.section1Layout = section1Layout;
      this.section1Title = section1Title;
      this.section1Value = section1Value;
      this.section1Extra = section1Extra;
      this.section2Layout = section2Layout;
      this.section2Title = section2Title;
      this.section2Value = section2Value;
      this.section2Extra = section2Extra;
      this.section2Note = section2Note;
      this.section3Layout = section3Layout;
      this.section3Icon = section3Icon;
      this.section3Arrow = section3Arrow;
      this.section3Title = section3Title;
      this.section4Layout = section4Layout;
      this.section4Title = section4Title;
      this.section4Value = section4Value;
      this.section5Layout = section5Layout;
      this.section5Title = section5Title;
      this.section5Value = section5Value;
      this.section6Layout = section6Layout;
      this.section6Title = section6Title;
      this.section6Value = section6Value;
      this.section6Extra = section6Extra;
      this.section7Layout = section7Layout;
      this.section7Title = section7Title;
      this.section7Value = section7Value;
      this.section7Extra = section7Extra;
      this.section8Layout = section8Layout;
      this.section8Title = section8Title;
      this.section8Value = section8Value;
      this.section9Layout = section9Layout;
      this.section9Title = section9Title;
      this.section9Value = section9Value;
      this.section9Extra = section9Extra;
      this.section9Note = section9Note;
      this.section10Layout = section10Layout;
      this.section10Title = section10Title;
      this.section10Value = section10Value;
      this.section10Extra = section10Extra;
      this.section10Note = section10Note;
      this.section11Layout = section11Layout;
      this.section11Title = section11Title;
      this.section11Value = section11Value;
      this.section12Layout = section12Layout;
   }

   // The entry information dialog (layout_dlg_entryinfo) binds these views; its rows reach them
   // by their ids.

   public TextView getContextInfoExtension() {
      // The extension text is section1Value, while the extension layout getter below returns
      // section2Layout, so the two come from neighbouring sections.
      return section1Value;
   }

   public LinearLayoutCompat getContextInfoExtensionLayout() {
      return section2Layout;
   }

   /**
    * Both icon getters read section3: getContextInfoIconDetail gives section3Icon, and
    * getContextInfoIconDraft gives section3Arrow.
    */
   public AppCompatImageView getContextInfoIconDetail() {
      return section3Icon;
   }

   public AppCompatImageView getContextInfoIconDraft() {
      return section3Arrow;
   }

   /**
    * Returns section4Layout, while the Md5 text and label below read section4Title and
    * section4Value.
    */
   public LinearLayoutCompat getContextInfoMTLayout() {
      return section4Layout;
   }

   public TextView getContextInfoMd5() {
      return section4Title;
   }

   public TextView getContextInfoMd5ClickHereLabel() {
      return section4Value;
   }

   /**
    * The Md5 layout is section5Layout, one section after its text and label.
    */
   public LinearLayoutCompat getContextInfoMd5Layout() {
      return section5Layout;
   }

   /**
    * Returns section5Value; section5Title has no getter.
    */
   public TextView getContextInfoNOCF() {
      return section5Value;
   }

   public LinearLayoutCompat getContextInfoNOCFLayout() {
      return section6Layout;
   }

   /**
    * Returns section6Extra, stored from the parameter that follows the unkept section6ExtraLayout.
    */
   public TextView getContextInfoOS() {
      return section6Extra;
   }

   /**
    * Returns section7Layout; none of section7's texts has a getter.
    */
   public LinearLayoutCompat getContextInfoOSLayout() {
      return section7Layout;
   }

   /**
    * The Sha1 text and label come from section8Title and section8Value, while the Sha1 layout
    * getter returns section9Layout.
    */
   public TextView getContextInfoSha1() {
      return section8Title;
   }

   public TextView getContextInfoSha1ClickHereLabel() {
      return section8Value;
   }

   public LinearLayoutCompat getContextInfoSha1Layout() {
      return section9Layout;
   }

   /**
    * TS and TSOD read section9Title and section9Value; section9Extra and section9Note have no
    * getter.
    */
   public TextView getContextInfoTS() {
      return section9Title;
   }

   public TextView getContextInfoTSOD() {
      return section9Value;
   }

   /**
    * Returns section10Layout; the type text below is section10Extra and the type layout is
    * section11Layout.
    */
   public LinearLayoutCompat getContextInfoTargetLayout() {
      return section10Layout;
   }

   public TextView getContextInfoType() {
      return section10Extra;
   }

   /**
    * This is the last getter; section11's texts and section12Layout are reachable only through
    * their fields.
    */
   public LinearLayoutCompat getContextInfoTypeLayout() {
      return section11Layout;
   }
}
