// Stand-in for an injection provider: makes its object.
package factory;

public interface ObjectFactory {
    Object create();
}
