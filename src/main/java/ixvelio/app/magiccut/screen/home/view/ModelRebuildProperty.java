package ixvelio.app.magiccut.screen.home.view;

/**
 * Property delegate that requests a new model build from the controller whenever the property
 * changes.
 */
public final class ModelRebuildProperty extends delegates.ObservableDelegate {
    public final int propertyIndex;
    public final HomeCutoutEpoxyController controller;

    public ModelRebuildProperty(HomeCutoutEpoxyController controller, int propertyIndex) {
        super(null);
        this.propertyIndex = propertyIndex;
        this.controller = controller;
    }

    @Override
    public final void afterChange(reflection.PropertyRef property, Object oldValue, Object newValue) {
        // Every index does the same thing: check the property reference is non-null, then request
        // a rebuild.
        switch (propertyIndex) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
                this.controller.requestModelBuild();
                break;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
                this.controller.requestModelBuild();
                break;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
                this.controller.requestModelBuild();
        }
    }
}
