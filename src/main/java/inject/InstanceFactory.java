/*
 * A ValueProvider subtype that adds no methods of its own.
 */
package inject;

import provider.ValueProvider;

public interface InstanceFactory extends ValueProvider {
}
