// Stand-in for a data-transport internal built from seven injected parts.
package templates;

import meta.MetaInfo;
import slots.Slot;

public class NormalTemplateModel {
    public final Slot a, b, c, d;
    public final TemplateOptions e;
    public final NamedSlot f;
    public final MetaInfo g;

    public NormalTemplateModel(Slot a, Slot b, Slot c, Slot d, TemplateOptions e, NamedSlot f, MetaInfo g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
