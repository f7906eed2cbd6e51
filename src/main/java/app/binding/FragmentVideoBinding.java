/*
 * Binds the fragment_video layout, whose LinearLayout root holds one VideoView, videoInfo. inflate
 * creates the tree and always passes the root to bind, which checks that videoInfo exists before
 * returning a binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaroria.drawroute.R;

public final class FragmentVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VideoView videoInfo;

  private FragmentVideoBinding(@NonNull final LinearLayout rootView,
      @NonNull final VideoView videoInfo) {
    this.rootView = rootView;
    this.videoInfo = videoInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent, when given, only supplies layout params. Attaching happens through addView, so
    // attachToParent true with a null parent throws.
    final View root = inflater.inflate(R.layout.fragment_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // With a single lookup, the block exits early only when videoInfo is absent, leaving id set to
    // its resource id.
    missingId: {
      id = R.id.videoInfo;
      final VideoView videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      // The root is cast without a lookup, so it must itself be a LinearLayout.
      return new FragmentVideoBinding((LinearLayout) rootView, videoInfo);
    }
    // Names the missing view by resource name in the exception text.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
