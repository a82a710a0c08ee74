// Stand-in for a data-transport internal part type (no members called).
package templates;

public interface TemplateOptions {
}
