/*
 * Gives typed access to each preference row of the main preferences layout. inflate builds the
 * view tree from R.layout.layout_preferences_main and may add it to a parent. It then looks up
 * each row by id in a fixed order. The first id that yields null ends the search and becomes a
 * NullPointerException naming that resource. Only when every lookup succeeds does it cast the root
 * to ScrollView and pass all views to the constructor, which stores them in final fields. The
 * getters after inflate return those same view objects under a second set of names, so a row can
 * be reached through either its field or its getter.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.garvedor.dorronia.R;
import org.garvedor.opsa.ui.pref.components.PrefCategoryItemView;
import org.garvedor.opsa.ui.pref.components.PrefGeneralItemView;
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at one view
 * tree for its whole life. To get the rows of a fresh tree, call inflate again rather than reusing
 * an old binding.
 */
public final class MainPreferencesBinding {
    @NonNull
    public final PrefSingleValueItemView actionbarVisible;

    /**
     * Read through the field directly: none of the getters below returns allowSu. The same goes
     * for backButtonBehavior, basePath, binaryTest, the two breadcrumbs rows other than
     * breadcrumbsVisible, and several others.
     */
    @NonNull
    public final PrefSingleValueItemView allowSu;

    @NonNull
    public final PrefSingleValueItemView backButtonBehavior;

    @NonNull
    public final PrefSingleValueItemView basePath;

    @NonNull
    public final PrefSingleValueItemView binaryTest;

    @NonNull
    public final PrefSingleValueItemView breadcrumbsInputAvailable;

    @NonNull
    public final PrefSingleValueItemView breadcrumbsOnlyFolder;

    /**
     * Also returned by getBreadcrumbs, so the field and that getter give the same view object.
     */
    @NonNull
    public final PrefSingleValueItemView breadcrumbsVisible;

    /**
     * The cat fields are PrefCategoryItemView rather than PrefSingleValueItemView. inflate assigns
     * the result of findViewById straight to this type, so a layout entry of another class under
     * this id fails with ClassCastException at that assignment instead of the missing-view
     * message.
     */
    @NonNull
    public final PrefCategoryItemView catBuilder;

    @NonNull
    public final PrefCategoryItemView catMain;

    /**
     * Also exposed as getCatPermissions. The getter and field names differ, so search for both
     * when tracing where this row is used.
     */
    @NonNull
    public final PrefCategoryItemView catPerm;

    /**
     * Returned by getCatToolbarButtons. Don't confuse it with toolbarVisible, which getToolbar
     * returns.
     */
    @NonNull
    public final PrefCategoryItemView catToolbar;

    @NonNull
    public final PrefCategoryItemView catTouch;

    @NonNull
    public final PrefSingleValueItemView charsetAutoAvailable;

    @NonNull
    public final PrefSingleValueItemView charsetAutoDetection;

    @NonNull
    public final PrefSingleValueItemView charsetTest;

    @NonNull
    public final PrefSingleValueItemView charsetVisible;

    /**
     * Returned by getScope, whose name shares no word with this field.
     */
    @NonNull
    public final PrefSingleValueItemView curScope;

    @NonNull
    public final PrefSingleValueItemView defaultFilterItem;

    @NonNull
    public final PrefSingleValueItemView doubleTapTimeout;

    /**
     * Returned by getSdCard.
     */
    @NonNull
    public final PrefSingleValueItemView extSdcard;

    @NonNull
    public final PrefSingleValueItemView filteringByInput;

    @NonNull
    public final PrefSingleValueItemView filterselectorVisible;

    @NonNull
    public final PrefSingleValueItemView inaccessibleEntryAcceptable;

    @NonNull
    public final PrefSingleValueItemView initialPath;

    @NonNull
    public final PrefSingleValueItemView linebreakAutoAvailable;

    @NonNull
    public final PrefSingleValueItemView linebreakAutoDetection;

    @NonNull
    public final PrefSingleValueItemView linebreakVisible;

    @NonNull
    public final PrefSingleValueItemView longTapTimeout;

    @NonNull
    public final PrefSingleValueItemView mainlistContextMenu;

    @NonNull
    public final PrefSingleValueItemView mainlistInaccessibleEntryVisible;

    @NonNull
    public final PrefSingleValueItemView mainlistShowFolder;

    @NonNull
    public final PrefSingleValueItemView mainlistShowHidden;

    @NonNull
    public final PrefSingleValueItemView mainlistSingleTapOnly;

    @NonNull
    public final PrefSingleValueItemView mainlistSortDirection;

    @NonNull
    public final PrefSingleValueItemView mainlistSortFolder;

    @NonNull
    public final PrefSingleValueItemView mainlistSortMode;

    @NonNull
    public final PrefSingleValueItemView mainlistViewMode;

    @NonNull
    public final PrefSingleValueItemView mainlistVisible;

    @NonNull
    public final PrefSingleValueItemView mountpointstatusVisible;

    @NonNull
    public final PrefSingleValueItemView nameinputAutoCompletion;

    @NonNull
    public final PrefSingleValueItemView nameinputAutoCreate;

    @NonNull
    public final PrefSingleValueItemView nameinputVisible;

    /**
     * Returned by getReadOnlyCheck, not by getReadOnly. getReadOnly returns readonlyVisible, so
     * the getter names map crosswise onto these two fields.
     */
    @NonNull
    public final PrefSingleValueItemView readonly;

    /**
     * Returned by getReadOnly, even though the field name carries the Visible suffix and the
     * getter's does not.
     */
    @NonNull
    public final PrefSingleValueItemView readonlyVisible;

    @NonNull
    public final PrefSingleValueItemView rememberLastFilter;

    @NonNull
    public final PrefSingleValueItemView rememberLastPath;

    @NonNull
    public final PrefSingleValueItemView showExtensionAsType;

    @NonNull
    public final PrefSingleValueItemView showParentEntry;

    @NonNull
    public final PrefSingleValueItemView specialTypeAcceptable;

    @NonNull
    public final PrefSingleValueItemView symlinkAcceptMode;

    @NonNull
    public final PrefSingleValueItemView tbBack;

    @NonNull
    public final PrefSingleValueItemView tbCreate;

    @NonNull
    public final PrefSingleValueItemView tbInvertSelection;

    @NonNull
    public final PrefSingleValueItemView tbNext;

    @NonNull
    public final PrefSingleValueItemView tbPreferences;

    @NonNull
    public final PrefSingleValueItemView tbPreview;

    @NonNull
    public final PrefSingleValueItemView tbSelectAll;

    @NonNull
    public final PrefSingleValueItemView tbSetAsHome;

    @NonNull
    public final PrefSingleValueItemView tbSortMode;

    @NonNull
    public final PrefSingleValueItemView tbUp;

    @NonNull
    public final PrefSingleValueItemView tbViewMode;

    @NonNull
    public final PrefSingleValueItemView toolbarVisible;

    @NonNull
    public final PrefSingleValueItemView touchSlop;

    @NonNull
    public final PrefSingleValueItemView use;

    /**
     * The only row typed PrefGeneralItemView. inflate fetches it with that type, so the layout
     * entry under R.id.users must be that class or a subclass.
     */
    @NonNull
    public final PrefGeneralItemView users;

    /**
     * A LinearLayoutCompat container rather than a preference item. inflate still requires it like
     * every row, so a layout without R.id.usersLayout fails with the missing-view exception.
     */
    @NonNull
    public final LinearLayoutCompat usersLayout;

    /**
     * The inflated layout root itself, not found by id. inflate casts it to ScrollView only after
     * all lookups pass, so the top element of the layout must be a ScrollView or a subclass, or
     * that cast throws ClassCastException.
     */
    @NonNull
    public final ScrollView root;

    /**
     * Stores each argument in the field of the same name, with rootView going to root. The
     * parameter order must match the argument list in the return statement of inflate. Nearly
     * every parameter shares the type PrefSingleValueItemView, so swapping two of them still
     * compiles but wires each field to the other's row; edit both lists together.
     */
    public MainPreferencesBinding(@NonNull ScrollView rootView, @NonNull PrefSingleValueItemView actionbarVisible,
            @NonNull PrefSingleValueItemView allowSu, @NonNull PrefSingleValueItemView backButtonBehavior,
            @NonNull PrefSingleValueItemView basePath, @NonNull PrefSingleValueItemView binaryTest,
            @NonNull PrefSingleValueItemView breadcrumbsInputAvailable, @NonNull PrefSingleValueItemView breadcrumbsOnlyFolder,
            @NonNull PrefSingleValueItemView breadcrumbsVisible, @NonNull PrefCategoryItemView catBuilder,
            @NonNull PrefCategoryItemView catMain, @NonNull PrefCategoryItemView catPerm,
            @NonNull PrefCategoryItemView catToolbar, @NonNull PrefCategoryItemView catTouch,
            @NonNull PrefSingleValueItemView charsetAutoAvailable, @NonNull PrefSingleValueItemView charsetAutoDetection,
            @NonNull PrefSingleValueItemView charsetTest, @NonNull PrefSingleValueItemView charsetVisible,
            @NonNull PrefSingleValueItemView curScope, @NonNull PrefSingleValueItemView defaultFilterItem,
            @NonNull PrefSingleValueItemView doubleTapTimeout, @NonNull PrefSingleValueItemView extSdcard,
            @NonNull PrefSingleValueItemView filteringByInput, @NonNull PrefSingleValueItemView filterselectorVisible,
            @NonNull PrefSingleValueItemView inaccessibleEntryAcceptable, @NonNull PrefSingleValueItemView initialPath,
            @NonNull PrefSingleValueItemView linebreakAutoAvailable, @NonNull PrefSingleValueItemView linebreakAutoDetection,
            @NonNull PrefSingleValueItemView linebreakVisible, @NonNull PrefSingleValueItemView longTapTimeout,
            @NonNull PrefSingleValueItemView mainlistContextMenu, @NonNull PrefSingleValueItemView mainlistInaccessibleEntryVisible,
            @NonNull PrefSingleValueItemView mainlistShowFolder, @NonNull PrefSingleValueItemView mainlistShowHidden,
            @NonNull PrefSingleValueItemView mainlistSingleTapOnly, @NonNull PrefSingleValueItemView mainlistSortDirection,
            @NonNull PrefSingleValueItemView mainlistSortFolder, @NonNull PrefSingleValueItemView mainlistSortMode,
            @NonNull PrefSingleValueItemView mainlistViewMode, @NonNull PrefSingleValueItemView mainlistVisible,
            @NonNull PrefSingleValueItemView mountpointstatusVisible, @NonNull PrefSingleValueItemView nameinputAutoCompletion,
            @NonNull PrefSingleValueItemView nameinputAutoCreate, @NonNull PrefSingleValueItemView nameinputVisible,
            @NonNull PrefSingleValueItemView readonly, @NonNull PrefSingleValueItemView readonlyVisible,
            @NonNull PrefSingleValueItemView rememberLastFilter, @NonNull PrefSingleValueItemView rememberLastPath,
            @NonNull PrefSingleValueItemView showExtensionAsType, @NonNull PrefSingleValueItemView showParentEntry,
            @NonNull PrefSingleValueItemView specialTypeAcceptable, @NonNull PrefSingleValueItemView symlinkAcceptMode,
            @NonNull PrefSingleValueItemView tbBack, @NonNull PrefSingleValueItemView tbCreate,
            @NonNull PrefSingleValueItemView tbInvertSelection, @NonNull PrefSingleValueItemView tbNext,
            @NonNull PrefSingleValueItemView tbPreferences, @NonNull PrefSingleValueItemView tbPreview,
            @NonNull PrefSingleValueItemView tbSelectAll, @NonNull PrefSingleValueItemView tbSetAsHome,
            @NonNull PrefSingleValueItemView tbSortMode, @NonNull PrefSingleValueItemView tbUp,
            @NonNull PrefSingleValueItemView tbViewMode, @NonNull PrefSingleValueItemView toolbarVisible,
            @NonNull PrefSingleValueItemView touchSlop, @NonNull PrefSingleValueItemView use,
            @NonNull PrefGeneralItemView users, @NonNull LinearLayoutCompat usersLayout) {
        // rootView is the only parameter whose name differs from the field it fills. Every other
        // assignment pairs identical names, which makes a mismatch easy to spot.
        this.root = rootView;
        this.actionbarVisible = actionbarVisible;
        this.allowSu = allowSu;
        this.backButtonBehavior = backButtonBehavior;
        this.basePath = basePath;
        this.binaryTest = binaryTest;
        this.breadcrumbsInputAvailable = breadcrumbsInputAvailable;
        this.breadcrumbsOnlyFolder = breadcrumbsOnlyFolder;
        this.breadcrumbsVisible = breadcrumbsVisible;
        this.catBuilder = catBuilder;
        this.catMain = catMain;
        this.catPerm = catPerm;
        this.catToolbar = catToolbar;
        this.catTouch = catTouch;
        this.charsetAutoAvailable = charsetAutoAvailable;
        this.charsetAutoDetection = charsetAutoDetection;
        this.charsetTest = charsetTest;
        this.charsetVisible = charsetVisible;
        this.curScope = curScope;
        this.defaultFilterItem = defaultFilterItem;
        this.doubleTapTimeout = doubleTapTimeout;
        this.extSdcard = extSdcard;
        this.filteringByInput = filteringByInput;
        this.filterselectorVisible = filterselectorVisible;
        this.inaccessibleEntryAcceptable = inaccessibleEntryAcceptable;
        this.initialPath = initialPath;
        this.linebreakAutoAvailable = linebreakAutoAvailable;
        this.linebreakAutoDetection = linebreakAutoDetection;
        this.linebreakVisible = linebreakVisible;
        this.longTapTimeout = longTapTimeout;
        this.mainlistContextMenu = mainlistContextMenu;
        this.mainlistInaccessibleEntryVisible = mainlistInaccessibleEntryVisible;
        this.mainlistShowFolder = mainlistShowFolder;
        this.mainlistShowHidden = mainlistShowHidden;
        this.mainlistSingleTapOnly = mainlistSingleTapOnly;
        this.mainlistSortDirection = mainlistSortDirection;
        this.mainlistSortFolder = mainlistSortFolder;
        this.mainlistSortMode = mainlistSortMode;
        this.mainlistViewMode = mainlistViewMode;
        this.mainlistVisible = mainlistVisible;
        this.mountpointstatusVisible = mountpointstatusVisible;
        this.nameinputAutoCompletion = nameinputAutoCompletion;
        this.nameinputAutoCreate = nameinputAutoCreate;
        this.nameinputVisible = nameinputVisible;
        this.readonly = readonly;
        this.readonlyVisible = readonlyVisible;
        this.rememberLastFilter = rememberLastFilter;
        this.rememberLastPath = rememberLastPath;
        this.showExtensionAsType = showExtensionAsType;
        this.showParentEntry = showParentEntry;
        this.specialTypeAcceptable = specialTypeAcceptable;
        this.symlinkAcceptMode = symlinkAcceptMode;
        this.tbBack = tbBack;
        this.tbCreate = tbCreate;
        this.tbInvertSelection = tbInvertSelection;
        this.tbNext = tbNext;
        this.tbPreferences = tbPreferences;
        this.tbPreview = tbPreview;
        this.tbSelectAll = tbSelectAll;
        this.tbSetAsHome = tbSetAsHome;
        this.tbSortMode = tbSortMode;
        this.tbUp = tbUp;
        this.tbViewMode = tbViewMode;
        this.toolbarVisible = toolbarVisible;
        this.touchSlop = touchSlop;
        this.use = use;
        // users and usersLayout are the last two parameters and the only ones typed neither as a
        // single-value row nor as a category row.
        this.users = users;
        this.usersLayout = usersLayout;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it. When
     * attachToParent is false, parent may be null; LayoutInflater then has no parent from which to
     * build the root's layout parameters. It never returns null: it either returns a complete
     * binding or throws.
     */
    @NonNull
    public static MainPreferencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent. With true,
        // rootView would be parent, and both the lookups and the later ScrollView cast would run
        // against the wrong view.
        View rootView = inflater.inflate(R.layout.layout_preferences_main, parent, false);
        // Attaching happens before any lookup. When a row is absent, the exception is thrown after
        // rootView has already been added to parent.
        if (attachToParent) {
            parent.addView(rootView);
        }
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup returned null, ready to be turned into a resource name for the message.
        int id;
        // Leaves the block with the id of the first view that is missing from the layout.
        missingId: {
            // Each step records the id before looking it up, so id always names the view being
            // checked when a break fires. The first failure wins: if both R.id.catMain and
            // R.id.tbUp were absent, the message would name catMain and tbUp would never be
            // checked.
            id = R.id.actionbarVisible;
            // findViewById searches rootView and its descendants and returns null when none
            // carries the id. Its generic result is cast to the local's declared type at this
            // assignment.
            PrefSingleValueItemView actionbarVisible = rootView.findViewById(id);
            if (actionbarVisible == null) {
                // Leaves the labeled block at once. This skips every later lookup and the return,
                // and continues with building the exception.
                break missingId;
            }

            id = R.id.allowSu;
            PrefSingleValueItemView allowSu = rootView.findViewById(id);
            if (allowSu == null) {
                break missingId;
            }

            id = R.id.backButtonBehavior;
            PrefSingleValueItemView backButtonBehavior = rootView.findViewById(id);
            if (backButtonBehavior == null) {
                break missingId;
            }

            id = R.id.basePath;
            PrefSingleValueItemView basePath = rootView.findViewById(id);
            if (basePath == null) {
                break missingId;
            }

            id = R.id.binaryTest;
            PrefSingleValueItemView binaryTest = rootView.findViewById(id);
            if (binaryTest == null) {
                break missingId;
            }

            id = R.id.breadcrumbsInputAvailable;
            PrefSingleValueItemView breadcrumbsInputAvailable = rootView.findViewById(id);
            if (breadcrumbsInputAvailable == null) {
                break missingId;
            }

            id = R.id.breadcrumbsOnlyFolder;
            PrefSingleValueItemView breadcrumbsOnlyFolder = rootView.findViewById(id);
            if (breadcrumbsOnlyFolder == null) {
                break missingId;
            }

            id = R.id.breadcrumbsVisible;
            PrefSingleValueItemView breadcrumbsVisible = rootView.findViewById(id);
            if (breadcrumbsVisible == null) {
                break missingId;
            }

            // Category rows are fetched with PrefCategoryItemView as the target type; the null
            // check and break work exactly as for the single-value rows.
            id = R.id.catBuilder;
            PrefCategoryItemView catBuilder = rootView.findViewById(id);
            if (catBuilder == null) {
                break missingId;
            }

            id = R.id.catMain;
            PrefCategoryItemView catMain = rootView.findViewById(id);
            if (catMain == null) {
                break missingId;
            }

            id = R.id.catPerm;
            PrefCategoryItemView catPerm = rootView.findViewById(id);
            if (catPerm == null) {
                break missingId;
            }

            id = R.id.catToolbar;
            PrefCategoryItemView catToolbar = rootView.findViewById(id);
            if (catToolbar == null) {
                break missingId;
            }

            id = R.id.catTouch;
            PrefCategoryItemView catTouch = rootView.findViewById(id);
            if (catTouch == null) {
                break missingId;
            }

            id = R.id.charsetAutoAvailable;
            PrefSingleValueItemView charsetAutoAvailable = rootView.findViewById(id);
            if (charsetAutoAvailable == null) {
                break missingId;
            }

            id = R.id.charsetAutoDetection;
            PrefSingleValueItemView charsetAutoDetection = rootView.findViewById(id);
            if (charsetAutoDetection == null) {
                break missingId;
            }

            id = R.id.charsetTest;
            PrefSingleValueItemView charsetTest = rootView.findViewById(id);
            if (charsetTest == null) {
                break missingId;
            }

            id = R.id.charsetVisible;
            PrefSingleValueItemView charsetVisible = rootView.findViewById(id);
            if (charsetVisible == null) {
                break missingId;
            }

            id = R.id.curScope;
            PrefSingleValueItemView curScope = rootView.findViewById(id);
            if (curScope == null) {
                break missingId;
            }

            id = R.id.defaultFilterItem;
            PrefSingleValueItemView defaultFilterItem = rootView.findViewById(id);
            if (defaultFilterItem == null) {
                break missingId;
            }

            id = R.id.doubleTapTimeout;
            PrefSingleValueItemView doubleTapTimeout = rootView.findViewById(id);
            if (doubleTapTimeout == null) {
                break missingId;
            }

            id = R.id.extSdcard;
            PrefSingleValueItemView extSdcard = rootView.findViewById(id);
            if (extSdcard == null) {
                break missingId;
            }

            id = R.id.filteringByInput;
            PrefSingleValueItemView filteringByInput = rootView.findViewById(id);
            if (filteringByInput == null) {
                break missingId;
            }

            id = R.id.filterselectorVisible;
            PrefSingleValueItemView filterselectorVisible = rootView.findViewById(id);
            if (filterselectorVisible == null) {
                break missingId;
            }

            id = R.id.inaccessibleEntryAcceptable;
            PrefSingleValueItemView inaccessibleEntryAcceptable = rootView.findViewById(id);
            if (inaccessibleEntryAcceptable == null) {
                break missingId;
            }

            id = R.id.initialPath;
            PrefSingleValueItemView initialPath = rootView.findViewById(id);
            if (initialPath == null) {
                break missingId;
            }

            id = R.id.linebreakAutoAvailable;
            PrefSingleValueItemView linebreakAutoAvailable = rootView.findViewById(id);
            if (linebreakAutoAvailable == null) {
                break missingId;
            }

            id = R.id.linebreakAutoDetection;
            PrefSingleValueItemView linebreakAutoDetection = rootView.findViewById(id);
            if (linebreakAutoDetection == null) {
                break missingId;
            }

            id = R.id.linebreakVisible;
            PrefSingleValueItemView linebreakVisible = rootView.findViewById(id);
            if (linebreakVisible == null) {
                break missingId;
            }

            id = R.id.longTapTimeout;
            PrefSingleValueItemView longTapTimeout = rootView.findViewById(id);
            if (longTapTimeout == null) {
                break missingId;
            }

            id = R.id.mainlistContextMenu;
            PrefSingleValueItemView mainlistContextMenu = rootView.findViewById(id);
            if (mainlistContextMenu == null) {
                break missingId;
            }

            id = R.id.mainlistInaccessibleEntryVisible;
            PrefSingleValueItemView mainlistInaccessibleEntryVisible = rootView.findViewById(id);
            if (mainlistInaccessibleEntryVisible == null) {
                break missingId;
            }

            id = R.id.mainlistShowFolder;
            PrefSingleValueItemView mainlistShowFolder = rootView.findViewById(id);
            if (mainlistShowFolder == null) {
                break missingId;
            }

            id = R.id.mainlistShowHidden;
            PrefSingleValueItemView mainlistShowHidden = rootView.findViewById(id);
            if (mainlistShowHidden == null) {
                break missingId;
            }

            id = R.id.mainlistSingleTapOnly;
            PrefSingleValueItemView mainlistSingleTapOnly = rootView.findViewById(id);
            if (mainlistSingleTapOnly == null) {
                break missingId;
            }

            id = R.id.mainlistSortDirection;
            PrefSingleValueItemView mainlistSortDirection = rootView.findViewById(id);
            if (mainlistSortDirection == null) {
                break missingId;
            }

            id = R.id.mainlistSortFolder;
            PrefSingleValueItemView mainlistSortFolder = rootView.findViewById(id);
            if (mainlistSortFolder == null) {
                break missingId;
            }

            id = R.id.mainlistSortMode;
            PrefSingleValueItemView mainlistSortMode = rootView.findViewById(id);
            if (mainlistSortMode == null) {
                break missingId;
            }

            id = R.id.mainlistViewMode;
            PrefSingleValueItemView mainlistViewMode = rootView.findViewById(id);
            if (mainlistViewMode == null) {
                break missingId;
            }

            id = R.id.mainlistVisible;
            PrefSingleValueItemView mainlistVisible = rootView.findViewById(id);
            if (mainlistVisible == null) {
                break missingId;
            }

            id = R.id.mountpointstatusVisible;
            PrefSingleValueItemView mountpointstatusVisible = rootView.findViewById(id);
            if (mountpointstatusVisible == null) {
                break missingId;
            }

            id = R.id.nameinputAutoCompletion;
            PrefSingleValueItemView nameinputAutoCompletion = rootView.findViewById(id);
            if (nameinputAutoCompletion == null) {
                break missingId;
            }

            id = R.id.nameinputAutoCreate;
            PrefSingleValueItemView nameinputAutoCreate = rootView.findViewById(id);
            if (nameinputAutoCreate == null) {
                break missingId;
            }

            id = R.id.nameinputVisible;
            PrefSingleValueItemView nameinputVisible = rootView.findViewById(id);
            if (nameinputVisible == null) {
                break missingId;
            }

            // readonly and readonlyVisible are separate ids and separate rows, each checked on its
            // own.
            id = R.id.readonly;
            PrefSingleValueItemView readonly = rootView.findViewById(id);
            if (readonly == null) {
                break missingId;
            }

            id = R.id.readonlyVisible;
            PrefSingleValueItemView readonlyVisible = rootView.findViewById(id);
            if (readonlyVisible == null) {
                break missingId;
            }

            id = R.id.rememberLastFilter;
            PrefSingleValueItemView rememberLastFilter = rootView.findViewById(id);
            if (rememberLastFilter == null) {
                break missingId;
            }

            id = R.id.rememberLastPath;
            PrefSingleValueItemView rememberLastPath = rootView.findViewById(id);
            if (rememberLastPath == null) {
                break missingId;
            }

            id = R.id.showExtensionAsType;
            PrefSingleValueItemView showExtensionAsType = rootView.findViewById(id);
            if (showExtensionAsType == null) {
                break missingId;
            }

            id = R.id.showParentEntry;
            PrefSingleValueItemView showParentEntry = rootView.findViewById(id);
            if (showParentEntry == null) {
                break missingId;
            }

            id = R.id.specialTypeAcceptable;
            PrefSingleValueItemView specialTypeAcceptable = rootView.findViewById(id);
            if (specialTypeAcceptable == null) {
                break missingId;
            }

            id = R.id.symlinkAcceptMode;
            PrefSingleValueItemView symlinkAcceptMode = rootView.findViewById(id);
            if (symlinkAcceptMode == null) {
                break missingId;
            }

            id = R.id.tbBack;
            PrefSingleValueItemView tbBack = rootView.findViewById(id);
            if (tbBack == null) {
                break missingId;
            }

            id = R.id.tbCreate;
            PrefSingleValueItemView tbCreate = rootView.findViewById(id);
            if (tbCreate == null) {
                break missingId;
            }

            id = R.id.tbInvertSelection;
            PrefSingleValueItemView tbInvertSelection = rootView.findViewById(id);
            if (tbInvertSelection == null) {
                break missingId;
            }

            id = R.id.tbNext;
            PrefSingleValueItemView tbNext = rootView.findViewById(id);
            if (tbNext == null) {
                break missingId;
            }

            id = R.id.tbPreferences;
            PrefSingleValueItemView tbPreferences = rootView.findViewById(id);
            if (tbPreferences == null) {
                break missingId;
            }

            id = R.id.tbPreview;
            PrefSingleValueItemView tbPreview = rootView.findViewById(id);
            if (tbPreview == null) {
                break missingId;
            }

            id = R.id.tbSelectAll;
            PrefSingleValueItemView tbSelectAll = rootView.findViewById(id);
            if (tbSelectAll == null) {
                break missingId;
            }

            id = R.id.tbSetAsHome;
            PrefSingleValueItemView tbSetAsHome = rootView.findViewById(id);
            if (tbSetAsHome == null) {
                break missingId;
            }

            id = R.id.tbSortMode;
            PrefSingleValueItemView tbSortMode = rootView.findViewById(id);
            if (tbSortMode == null) {
                break missingId;
            }

            id = R.id.tbUp;
            PrefSingleValueItemView tbUp = rootView.findViewById(id);
            if (tbUp == null) {
                break missingId;
            }

            id = R.id.tbViewMode;
            PrefSingleValueItemView tbViewMode = rootView.findViewById(id);
            if (tbViewMode == null) {
                break missingId;
            }

            id = R.id.toolbarVisible;
            PrefSingleValueItemView toolbarVisible = rootView.findViewById(id);
            if (toolbarVisible == null) {
                break missingId;
            }

            id = R.id.touchSlop;
            PrefSingleValueItemView touchSlop = rootView.findViewById(id);
            if (touchSlop == null) {
                break missingId;
            }

            id = R.id.use;
            PrefSingleValueItemView use = rootView.findViewById(id);
            if (use == null) {
                break missingId;
            }

            // Fetched as PrefGeneralItemView, the one lookup with that target type.
            id = R.id.users;
            PrefGeneralItemView users = rootView.findViewById(id);
            if (users == null) {
                break missingId;
            }

            // The last lookup. Once it passes, every local handed to the constructor is known to
            // be non-null.
            id = R.id.usersLayout;
            LinearLayoutCompat usersLayout = rootView.findViewById(id);
            if (usersLayout == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null, which is what lets the
            // constructor's @NonNull parameters hold. The ScrollView cast happens here, after the
            // lookups, so a missing row is reported before a wrong root type would be.
            return new MainPreferencesBinding((ScrollView) rootView, actionbarVisible, allowSu, backButtonBehavior,
                    basePath, binaryTest, breadcrumbsInputAvailable, breadcrumbsOnlyFolder, breadcrumbsVisible,
                    catBuilder, catMain, catPerm, catToolbar, catTouch, charsetAutoAvailable, charsetAutoDetection,
                    charsetTest, charsetVisible, curScope, defaultFilterItem, doubleTapTimeout, extSdcard,
                    filteringByInput, filterselectorVisible, inaccessibleEntryAcceptable, initialPath,
                    linebreakAutoAvailable, linebreakAutoDetection, linebreakVisible, longTapTimeout,
                    mainlistContextMenu, mainlistInaccessibleEntryVisible, mainlistShowFolder, mainlistShowHidden,
                    mainlistSingleTapOnly, mainlistSortDirection, mainlistSortFolder, mainlistSortMode,
                    mainlistViewMode, mainlistVisible, mountpointstatusVisible, nameinputAutoCompletion,
                    nameinputAutoCreate, nameinputVisible, readonly, readonlyVisible, rememberLastFilter,
                    rememberLastPath, showExtensionAsType, showParentEntry, specialTypeAcceptable, symlinkAcceptMode,
                    tbBack, tbCreate, tbInvertSelection, tbNext, tbPreferences, tbPreview, tbSelectAll, tbSetAsHome,
                    tbSortMode, tbUp, tbViewMode, toolbarVisible, touchSlop, use, users, usersLayout);
        }
        // Only reached through a break, so id is the first id whose lookup failed.
        // Resources.getResourceName gives the full name in package:type/entry form, so the message
        // names the layout id rather than a bare integer. This local String shares its name with
        // the block label; labels and variables live in separate namespaces in Java, so this
        // compiles.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException rather than returning null, so callers get either a full
        // binding or an exception, and never a binding with absent rows.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The names MainFragment reads the rows by.

    public PrefSingleValueItemView getActionbar() {
        // Returns the same object as actionbarVisible. Nothing is looked up again, so this is
        // always the view found during inflate.
        return actionbarVisible;
    }

    public PrefSingleValueItemView getBreadcrumbs() {
        // Returns breadcrumbsVisible; the getter drops the field's Visible suffix.
        return breadcrumbsVisible;
    }

    public PrefCategoryItemView getCatPermissions() {
        // Returns catPerm under a longer name.
        return catPerm;
    }

    public PrefCategoryItemView getCatToolbarButtons() {
        // Returns catToolbar, typed as a category row like the other cat fields.
        return catToolbar;
    }

    public PrefSingleValueItemView getCharset() {
        // Returns charsetVisible. charsetAutoAvailable, charsetAutoDetection and charsetTest are
        // read through their fields, since no getter returns them.
        return charsetVisible;
    }

    public PrefSingleValueItemView getDefaultFilter() {
        // Returns defaultFilterItem; the getter drops the Item suffix.
        return defaultFilterItem;
    }

    public PrefSingleValueItemView getFilterSelector() {
        // Returns filterselectorVisible. Note the lowercase s in the field name against the
        // capital S in the getter.
        return filterselectorVisible;
    }

    public PrefSingleValueItemView getFilterSelectorFilteringByInput() {
        // Returns filteringByInput, adding the FilterSelector prefix that the field name lacks.
        return filteringByInput;
    }

    public PrefSingleValueItemView getInaccessibleAcceptable() {
        // Returns inaccessibleEntryAcceptable. Don't confuse it with
        // mainlistInaccessibleEntryVisible, which getMainListInaccessibleVisible returns.
        return inaccessibleEntryAcceptable;
    }

    public PrefSingleValueItemView getLineBreak() {
        // Returns linebreakVisible; in the getter names, Line and Break are capitalised
        // separately.
        return linebreakVisible;
    }

    public PrefSingleValueItemView getLineBreakAutoAvailable() {
        // Returns linebreakAutoAvailable.
        return linebreakAutoAvailable;
    }

    public PrefSingleValueItemView getLineBreakAutoDetection() {
        // Returns linebreakAutoDetection.
        return linebreakAutoDetection;
    }

    public PrefSingleValueItemView getMainList() {
        // Returns mainlistVisible. The getMainList getters that follow each return the mainlist
        // field with the same suffix.
        return mainlistVisible;
    }

    public PrefSingleValueItemView getMainListContextMenu() {
        // Returns mainlistContextMenu.
        return mainlistContextMenu;
    }

    public PrefSingleValueItemView getMainListInaccessibleVisible() {
        // Returns mainlistInaccessibleEntryVisible; the getter name leaves out Entry.
        return mainlistInaccessibleEntryVisible;
    }

    public PrefSingleValueItemView getMainListShowFolder() {
        // Returns mainlistShowFolder. This is a different row from mainlistSortFolder, which
        // getMainListSortFolder returns.
        return mainlistShowFolder;
    }

    public PrefSingleValueItemView getMainListShowHidden() {
        // Returns mainlistShowHidden.
        return mainlistShowHidden;
    }

    public PrefSingleValueItemView getMainListSingleTapOnly() {
        // Returns mainlistSingleTapOnly.
        return mainlistSingleTapOnly;
    }

    public PrefSingleValueItemView getMainListSortDirection() {
        // Returns mainlistSortDirection.
        return mainlistSortDirection;
    }

    public PrefSingleValueItemView getMainListSortFolder() {
        // Returns mainlistSortFolder.
        return mainlistSortFolder;
    }

    public PrefSingleValueItemView getMainListSortMode() {
        // Returns mainlistSortMode. This is a different row from tbSortMode, which
        // getToolbarSortMode returns.
        return mainlistSortMode;
    }

    public PrefSingleValueItemView getMainListViewMode() {
        // Returns mainlistViewMode. This is a different row from tbViewMode, which
        // getToolbarViewMode returns.
        return mainlistViewMode;
    }

    public PrefSingleValueItemView getMountPointStatus() {
        // Returns mountpointstatusVisible; the getter capitalises each word and drops Visible.
        return mountpointstatusVisible;
    }

    public PrefSingleValueItemView getNameInput() {
        // Returns nameinputVisible.
        return nameinputVisible;
    }

    public PrefSingleValueItemView getNameInputAutoCompletion() {
        // Returns nameinputAutoCompletion.
        return nameinputAutoCompletion;
    }

    public PrefSingleValueItemView getNameInputAutoCreate() {
        // Returns nameinputAutoCreate.
        return nameinputAutoCreate;
    }

    public PrefSingleValueItemView getReadOnly() {
        // Returns readonlyVisible, not readonly. The getter name without Check maps to the field
        // with Visible.
        return readonlyVisible;
    }

    public PrefSingleValueItemView getReadOnlyCheck() {
        // Returns readonly, the field without a suffix. Together with getReadOnly this forms the
        // crosswise pair.
        return readonly;
    }

    public PrefSingleValueItemView getScope() {
        // Returns curScope.
        return curScope;
    }

    public PrefSingleValueItemView getSdCard() {
        // Returns extSdcard.
        return extSdcard;
    }

    public PrefSingleValueItemView getSpecialAcceptable() {
        // Returns specialTypeAcceptable; the getter drops Type.
        return specialTypeAcceptable;
    }

    public PrefSingleValueItemView getToolbar() {
        // Returns toolbarVisible. The getToolbar getters that follow each return the tb field with
        // the same suffix.
        return toolbarVisible;
    }

    public PrefSingleValueItemView getToolbarBack() {
        // Returns tbBack.
        return tbBack;
    }

    public PrefSingleValueItemView getToolbarCreate() {
        // Returns tbCreate.
        return tbCreate;
    }

    public PrefSingleValueItemView getToolbarInvertSelection() {
        // Returns tbInvertSelection.
        return tbInvertSelection;
    }

    public PrefSingleValueItemView getToolbarNext() {
        // Returns tbNext.
        return tbNext;
    }

    public PrefSingleValueItemView getToolbarPreferences() {
        // Returns tbPreferences.
        return tbPreferences;
    }

    public PrefSingleValueItemView getToolbarPreview() {
        // Returns tbPreview.
        return tbPreview;
    }

    public PrefSingleValueItemView getToolbarSelectAll() {
        // Returns tbSelectAll.
        return tbSelectAll;
    }

    public PrefSingleValueItemView getToolbarSetAsHome() {
        // Returns tbSetAsHome.
        return tbSetAsHome;
    }

    public PrefSingleValueItemView getToolbarSortMode() {
        // Returns tbSortMode.
        return tbSortMode;
    }

    public PrefSingleValueItemView getToolbarUp() {
        // Returns tbUp.
        return tbUp;
    }

    public PrefSingleValueItemView getToolbarViewMode() {
        // Returns tbViewMode, the last of the tb rows. touchSlop, use, users and usersLayout come
        // after it in field order but are read through their fields.
        return tbViewMode;
    }
}
