/*
 * Holds the views of the activity_draw_route screen: a MapView, an EraseView, a LineChart with a
 * ProgressBar, many image, text and layout views, and an included search toolbar. inflate builds
 * the layout and hands its root to bind. bind looks up each view in a fixed order, wraps the
 * toolbar with SearchToolbarBinding.bind, and passes everything to the private constructor. An
 * instance exists only when every lookup succeeded: the first absent view ends bind with a
 * NullPointerException naming its resource id, and a view of the wrong class ends it with a
 * ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.MapView;
import com.quaroria.drawroute.EraseView;
import com.quaroria.drawroute.R;

/**
 * View binding class for activity_draw_route.
 */
public final class DrawRouteBinding implements ViewBinding {
    /**
     * Top view of the layout, returned by getRoot; bind sets this and rootContainer to the same
     * RelativeLayout.
     */
    private final RelativeLayout rootLayout;

    @NonNull
    public final AppCompatTextView btnSave;

    @NonNull
    public final ConstraintLayout clElevationContainer;

    @NonNull
    public final ConstraintLayout clViewContainer;

    /**
     * The binding only holds this MapView; as with any Google Maps MapView, the host must forward
     * lifecycle calls such as onCreate, onResume and onDestroy to it for the map to draw.
     */
    @NonNull
    public final MapView drawRouteMap;

    @NonNull
    public final ProgressBar elevationProgress;

    /**
     * EraseView is a class from this app's own package; bind requires the view with this id to be
     * one.
     */
    @NonNull
    public final EraseView eraseView;

    /**
     * Typed as plain View, so any view class carrying this id passes the lookup in bind.
     */
    @NonNull
    public final View invisibleView;

    @NonNull
    public final AppCompatImageView ivAutoSnap;

    @NonNull
    public final AppCompatImageView ivCancel;

    @NonNull
    public final AppCompatImageView ivColorPicker;

    @NonNull
    public final AppCompatImageView ivCurrentLocation;

    @NonNull
    public final AppCompatImageView ivElevationCancel;

    @NonNull
    public final AppCompatImageView ivErase;

    @NonNull
    public final AppCompatImageView ivMarker;

    @NonNull
    public final AppCompatImageView ivRedo;

    @NonNull
    public final AppCompatImageView ivUndo;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final LinearLayout llBottomContainer;

    /**
     * Bound as an AppCompatImageView, so the layout's view with this id must be one or bind throws
     * ClassCastException.
     */
    @NonNull
    public final AppCompatImageView llDrawRoute;

    @NonNull
    public final LinearLayout llElevation;

    @NonNull
    public final LinearLayout llElevationGraph;

    @NonNull
    public final LinearLayout llGpxExport;

    @NonNull
    public final LinearLayout llRouteShare;

    @NonNull
    public final LinearLayout llViewContainer;

    /**
     * Not looked up by id: bind casts the root itself into this field, so it is the same object
     * getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootContainer;

    @NonNull
    public final LineChart mpElevationLineChart;

    @NonNull
    public final View overlayOfMap;

    /**
     * Nested binding for the included toolbar; the toolbar's own views are reached through it,
     * e.g. tbMain.edtSearch, not through this class.
     */
    @NonNull
    public final SearchToolbarBinding tbMain;

    @NonNull
    public final AppCompatTextView tvActivityType;

    @NonNull
    public final AppCompatTextView tvDistance;

    @NonNull
    public final AppCompatTextView tvDistanceOfPopup;

    @NonNull
    public final AppCompatTextView tvDistanceText;

    @NonNull
    public final AppCompatTextView tvDistanceUnit;

    @NonNull
    public final AppCompatTextView tvElevationActivityType;

    @NonNull
    public final AppCompatTextView tvElevationDistance;

    @NonNull
    public final AppCompatTextView tvElevationDistanceText;

    @NonNull
    public final AppCompatTextView tvElevationDistanceUnit;

    @NonNull
    public final AppCompatTextView tvElevationTitle;

    /**
     * Only bind calls this, with views already found. Many parameters share AppCompatTextView or
     * AppCompatImageView, so swapping two of them here or at the call still compiles but puts
     * views in the wrong fields.
     */
    private DrawRouteBinding(@NonNull RelativeLayout rootLayout, @NonNull AppCompatTextView btnSave,
            @NonNull ConstraintLayout clElevationContainer,
            @NonNull ConstraintLayout clViewContainer, @NonNull MapView drawRouteMap,
            @NonNull ProgressBar elevationProgress, @NonNull EraseView eraseView,
            @NonNull View invisibleView, @NonNull AppCompatImageView ivAutoSnap,
            @NonNull AppCompatImageView ivCancel, @NonNull AppCompatImageView ivColorPicker,
            @NonNull AppCompatImageView ivCurrentLocation,
            @NonNull AppCompatImageView ivElevationCancel, @NonNull AppCompatImageView ivErase,
            @NonNull AppCompatImageView ivMarker, @NonNull AppCompatImageView ivRedo,
            @NonNull AppCompatImageView ivUndo, @NonNull LinearLayout linearLayout,
            @NonNull LinearLayout llBottomContainer, @NonNull AppCompatImageView llDrawRoute,
            @NonNull LinearLayout llElevation, @NonNull LinearLayout llElevationGraph,
            @NonNull LinearLayout llGpxExport, @NonNull LinearLayout llRouteShare,
            @NonNull LinearLayout llViewContainer, @NonNull RelativeLayout rootContainer,
            @NonNull LineChart mpElevationLineChart, @NonNull View overlayOfMap,
            @NonNull SearchToolbarBinding tbMain, @NonNull AppCompatTextView tvActivityType,
            @NonNull AppCompatTextView tvDistance, @NonNull AppCompatTextView tvDistanceOfPopup,
            @NonNull AppCompatTextView tvDistanceText, @NonNull AppCompatTextView tvDistanceUnit,
            @NonNull AppCompatTextView tvElevationActivityType,
            @NonNull AppCompatTextView tvElevationDistance,
            @NonNull AppCompatTextView tvElevationDistanceText,
            @NonNull AppCompatTextView tvElevationDistanceUnit,
            @NonNull AppCompatTextView tvElevationTitle) {
        // The fields are final and public, so the binding is fixed once built and holds no other
        // state.
        this.rootLayout = rootLayout;
        this.btnSave = btnSave;
        this.clElevationContainer = clElevationContainer;
        this.clViewContainer = clViewContainer;
        this.drawRouteMap = drawRouteMap;
        this.elevationProgress = elevationProgress;
        this.eraseView = eraseView;
        this.invisibleView = invisibleView;
        this.ivAutoSnap = ivAutoSnap;
        this.ivCancel = ivCancel;
        this.ivColorPicker = ivColorPicker;
        this.ivCurrentLocation = ivCurrentLocation;
        this.ivElevationCancel = ivElevationCancel;
        this.ivErase = ivErase;
        this.ivMarker = ivMarker;
        this.ivRedo = ivRedo;
        this.ivUndo = ivUndo;
        this.linearLayout = linearLayout;
        this.llBottomContainer = llBottomContainer;
        this.llDrawRoute = llDrawRoute;
        this.llElevation = llElevation;
        this.llElevationGraph = llElevationGraph;
        this.llGpxExport = llGpxExport;
        this.llRouteShare = llRouteShare;
        this.llViewContainer = llViewContainer;
        this.rootContainer = rootContainer;
        this.mpElevationLineChart = mpElevationLineChart;
        this.overlayOfMap = overlayOfMap;
        this.tbMain = tbMain;
        this.tvActivityType = tvActivityType;
        this.tvDistance = tvDistance;
        this.tvDistanceOfPopup = tvDistanceOfPopup;
        this.tvDistanceText = tvDistanceText;
        this.tvDistanceUnit = tvDistanceUnit;
        this.tvElevationActivityType = tvElevationActivityType;
        this.tvElevationDistance = tvElevationDistance;
        this.tvElevationDistanceText = tvElevationDistanceText;
        this.tvElevationDistanceUnit = tvElevationDistanceUnit;
        this.tvElevationTitle = tvElevationTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout type rather than View, so callers can use RelativeLayout
        // methods without a cast.
        return rootLayout;
    }

    @NonNull
    public static DrawRouteBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawRouteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is forced to false here: with true, LayoutInflater would return parent
        // instead of the inflated root, and bind would search the wrong view and fail its root
        // casts. parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_draw_route, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        // Inflated instances go through the same checks as views bound directly by callers.
        return bind(root);
    }

    @NonNull
    public static DrawRouteBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error below.
        int id;
        // Lookups run in declaration order and stop at the first absent view, so if both eraseView
        // and tvDistance are missing, the error names only eraseView.
        missingId: {
            id = R.id.btnSave;
            // findChildViewById searches rootView's children and their descendants but not
            // rootView itself, and returns null if rootView is not a ViewGroup. A root that is not
            // a container therefore fails right here, and the error names btnSave.
            AppCompatTextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.clElevationContainer;
            // The returned view is cast to the declared type on assignment, so a view with this id
            // that is not a ConstraintLayout throws ClassCastException instead of reaching the
            // missing-id path.
            ConstraintLayout clElevationContainer = ViewBindings.findChildViewById(rootView, id);
            if (clElevationContainer == null) {
                break missingId;
            }

            id = R.id.clViewContainer;
            ConstraintLayout clViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (clViewContainer == null) {
                break missingId;
            }

            id = R.id.drawRouteMap;
            MapView drawRouteMap = ViewBindings.findChildViewById(rootView, id);
            if (drawRouteMap == null) {
                break missingId;
            }

            id = R.id.elevationProgress;
            ProgressBar elevationProgress = ViewBindings.findChildViewById(rootView, id);
            if (elevationProgress == null) {
                break missingId;
            }

            id = R.id.eraseView;
            EraseView eraseView = ViewBindings.findChildViewById(rootView, id);
            if (eraseView == null) {
                break missingId;
            }

            id = R.id.invisibleView;
            View invisibleView = ViewBindings.findChildViewById(rootView, id);
            if (invisibleView == null) {
                break missingId;
            }

            id = R.id.ivAutoSnap;
            AppCompatImageView ivAutoSnap = ViewBindings.findChildViewById(rootView, id);
            if (ivAutoSnap == null) {
                break missingId;
            }

            id = R.id.ivCancel;
            AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.ivColorPicker;
            AppCompatImageView ivColorPicker = ViewBindings.findChildViewById(rootView, id);
            if (ivColorPicker == null) {
                break missingId;
            }

            id = R.id.ivCurrentLocation;
            AppCompatImageView ivCurrentLocation = ViewBindings.findChildViewById(rootView, id);
            if (ivCurrentLocation == null) {
                break missingId;
            }

            id = R.id.ivElevationCancel;
            AppCompatImageView ivElevationCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivElevationCancel == null) {
                break missingId;
            }

            id = R.id.ivErase;
            AppCompatImageView ivErase = ViewBindings.findChildViewById(rootView, id);
            if (ivErase == null) {
                break missingId;
            }

            id = R.id.ivMarker;
            AppCompatImageView ivMarker = ViewBindings.findChildViewById(rootView, id);
            if (ivMarker == null) {
                break missingId;
            }

            id = R.id.ivRedo;
            AppCompatImageView ivRedo = ViewBindings.findChildViewById(rootView, id);
            if (ivRedo == null) {
                break missingId;
            }

            id = R.id.ivUndo;
            AppCompatImageView ivUndo = ViewBindings.findChildViewById(rootView, id);
            if (ivUndo == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.llBottomContainer;
            LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (llBottomContainer == null) {
                break missingId;
            }

            id = R.id.llDrawRoute;
            AppCompatImageView llDrawRoute = ViewBindings.findChildViewById(rootView, id);
            if (llDrawRoute == null) {
                break missingId;
            }

            id = R.id.llElevation;
            LinearLayout llElevation = ViewBindings.findChildViewById(rootView, id);
            if (llElevation == null) {
                break missingId;
            }

            id = R.id.llElevationGraph;
            LinearLayout llElevationGraph = ViewBindings.findChildViewById(rootView, id);
            if (llElevationGraph == null) {
                break missingId;
            }

            id = R.id.llGpxExport;
            LinearLayout llGpxExport = ViewBindings.findChildViewById(rootView, id);
            if (llGpxExport == null) {
                break missingId;
            }

            id = R.id.llRouteShare;
            LinearLayout llRouteShare = ViewBindings.findChildViewById(rootView, id);
            if (llRouteShare == null) {
                break missingId;
            }

            id = R.id.llViewContainer;
            LinearLayout llViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (llViewContainer == null) {
                break missingId;
            }

            // The root gets no lookup because the child search never checks rootView itself. This
            // cast runs before the later lookups, so a root that is not a RelativeLayout throws
            // ClassCastException even when mpElevationLineChart or a later view is also missing.
            RelativeLayout rootContainer = (RelativeLayout) rootView;

            id = R.id.mpElevationLineChart;
            LineChart mpElevationLineChart = ViewBindings.findChildViewById(rootView, id);
            if (mpElevationLineChart == null) {
                break missingId;
            }

            id = R.id.overlayOfMap;
            View overlayOfMap = ViewBindings.findChildViewById(rootView, id);
            if (overlayOfMap == null) {
                break missingId;
            }

            // This id comes from com.module.R instead of this package's R. The view is kept as
            // plain View because SearchToolbarBinding.bind does the typed lookups.
            id = com.module.R.id.tbMain;
            View tbMain = ViewBindings.findChildViewById(rootView, id);
            if (tbMain == null) {
                break missingId;
            }
            // SearchToolbarBinding.bind runs its own checks on the toolbar's children and throws
            // its own NullPointerException. A missing edtSearch inside the toolbar therefore
            // surfaces from there, and the remaining lookups below never run.
            SearchToolbarBinding binding_tbMain = SearchToolbarBinding.bind(tbMain);

            // Ten text views follow, each checked the same way; any one missing stops bind with
            // its own id.
            id = R.id.tvActivityType;
            AppCompatTextView tvActivityType = ViewBindings.findChildViewById(rootView, id);
            if (tvActivityType == null) {
                break missingId;
            }

            id = R.id.tvDistance;
            AppCompatTextView tvDistance = ViewBindings.findChildViewById(rootView, id);
            if (tvDistance == null) {
                break missingId;
            }

            id = R.id.tvDistanceOfPopup;
            AppCompatTextView tvDistanceOfPopup = ViewBindings.findChildViewById(rootView, id);
            if (tvDistanceOfPopup == null) {
                break missingId;
            }

            id = R.id.tvDistanceText;
            AppCompatTextView tvDistanceText = ViewBindings.findChildViewById(rootView, id);
            if (tvDistanceText == null) {
                break missingId;
            }

            id = R.id.tvDistanceUnit;
            AppCompatTextView tvDistanceUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvDistanceUnit == null) {
                break missingId;
            }

            id = R.id.tvElevationActivityType;
            AppCompatTextView tvElevationActivityType = ViewBindings.findChildViewById(rootView, id);
            if (tvElevationActivityType == null) {
                break missingId;
            }

            id = R.id.tvElevationDistance;
            AppCompatTextView tvElevationDistance = ViewBindings.findChildViewById(rootView, id);
            if (tvElevationDistance == null) {
                break missingId;
            }

            id = R.id.tvElevationDistanceText;
            AppCompatTextView tvElevationDistanceText = ViewBindings.findChildViewById(rootView, id);
            if (tvElevationDistanceText == null) {
                break missingId;
            }

            id = R.id.tvElevationDistanceUnit;
            AppCompatTextView tvElevationDistanceUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvElevationDistanceUnit == null) {
                break missingId;
            }

            id = R.id.tvElevationTitle;
            AppCompatTextView tvElevationTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvElevationTitle == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly. rootView appears twice,
            // once as rootLayout and once through rootContainer, and the toolbar goes in as its
            // binding, not as the raw view.
            return new DrawRouteBinding((RelativeLayout) rootView, btnSave, clElevationContainer,
                    clViewContainer, drawRouteMap, elevationProgress, eraseView, invisibleView,
                    ivAutoSnap, ivCancel, ivColorPicker, ivCurrentLocation, ivElevationCancel,
                    ivErase, ivMarker, ivRedo, ivUndo, linearLayout, llBottomContainer, llDrawRoute,
                    llElevation, llElevationGraph, llGpxExport, llRouteShare, llViewContainer,
                    rootContainer, mpElevationLineChart, overlayOfMap, binding_tbMain,
                    tvActivityType, tvDistance, tvDistanceOfPopup, tvDistanceText, tvDistanceUnit,
                    tvElevationActivityType, tvElevationDistance, tvElevationDistanceText,
                    tvElevationDistanceUnit, tvElevationTitle);
        }
        // Reached only by a break, with id holding the last value assigned, which is the failing
        // lookup; getResourceName turns it into the full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
