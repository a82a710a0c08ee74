/*
 * Kotlin observable-property delegate that asks the HomeCutoutEpoxyController to rebuild its
 * models after every assignment, including one that stores an equal value. The index selects a
 * switch branch, but all three branches make the same null check and the same requestModelBuild
 * call.
 */
package ixvelio.app.magiccut.screen.home.view;

public final class ModelRebuildProperty<T> extends kotlin.properties.ObservableProperty<T> {
    public final int propertyIndex;
    public final HomeCutoutEpoxyController controller;

    public ModelRebuildProperty(HomeCutoutEpoxyController controller, int propertyIndex) {
        // The property reads as null until it is first assigned.
        super(null);
        this.propertyIndex = propertyIndex;
        this.controller = controller;
    }

    @Override
    public final void afterChange(kotlin.reflect.KProperty<?> property, T oldValue, T newValue) {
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
