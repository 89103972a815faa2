/*
 * Loads images into Fresco SimpleDraweeView widgets from a URL string, a local file or a resource
 * id. Each path builds an ImageRequest, wraps it in a new controller that reuses the view's
 * current one, and installs that controller on the view. The URL and file paths also ask Fresco to
 * downscale to a square whose side is Methods.getMaxWidth divided by a caller-given divisor. The
 * request and controller sit in static fields that each call overwrites. Any exception is printed
 * and swallowed, so the view keeps its previous image.
 */
package com.ralvania.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import com.ralvania.RalvaNia;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class ImageUtil {

    /**
     * Context used only to measure the maximum width; it is taken from the application singleton
     * when the class loads.
     */
    static Context mContext = RalvaNia.getInstance();
    private static PipelineDraweeController controller = null;
    private static ImageRequest request = null;

    public static void loadImage(String imagePath, SimpleDraweeView simpleDraweeView) {

        // A divisor of 1 makes the resize target the full maximum width.
        loadImage(imagePath, simpleDraweeView, 1);
    }

    public static void loadImage(String imagePath, SimpleDraweeView simpleDraweeView, int viewAspectRation) {

        // A zero divisor becomes 1 so the width division below cannot throw.
        if (viewAspectRation == 0)
            viewAspectRation = 1;

        try {

            // Empty input and the literal text "null", in any case, are ignored without touching
            // the view.
            if (Validation.isRequiredField(imagePath) && !imagePath.equalsIgnoreCase("null")) {

                // Strings that are not valid URLs are also ignored silently.
                if (URLUtil.isValidUrl(imagePath)) {

                    Uri uri = Uri.parse(imagePath);

                    // For example, a maximum width of 1080 and a divisor of 3 give 360, so Fresco
                    // is asked to decode at about 360x360.
                    int imageSize = Methods.getMaxWidth(mContext) / viewAspectRation;

                    request = ImageRequestBuilder.newBuilderWithSource(uri)
                            .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                            .build();

                    // Passing the old controller lets Fresco reuse it rather than allocate a fresh
                    // one.
                    controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setOldController(simpleDraweeView.getController())
                            .setImageRequest(request)
                            .build();

                    simpleDraweeView.setController(controller);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageFromFile(File file, SimpleDraweeView simpleDraweeView, int viewAspectRation) {

        if (viewAspectRation == 0)
            viewAspectRation = 1;

        try {

            // A null or nonexistent file leaves the view unchanged.
            if (file != null && file.exists()) {

                Uri uri = Uri.fromFile(file);
                int imageSize = Methods.getMaxWidth(mContext)/viewAspectRation;
                request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                        .build();
                controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(simpleDraweeView.getController())
                        .setImageRequest(request)
                        .build();
                simpleDraweeView.setController(controller);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void loadImageFromResource(Integer reourceId, SimpleDraweeView simpleDraweeView, int viewAspectRatio) {

        try {
            // Null and 0 both count as no resource, and this request carries no resize options.
            if (reourceId != null && reourceId != 0) {

                request = ImageRequestBuilder
                        .newBuilderWithResourceId(reourceId)
                        .build();
                controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(simpleDraweeView.getController())
                        .setImageRequest(request)
                        .build();
                simpleDraweeView.setController(controller);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
