/*
 * Stand-in for the pre-release Spring mapping API (org.springframework.mapping.support), which no
 * released Spring ships and no registry serves. Written from the project's callers
 * (PaymentOperationServiceImpl through MappingConverter); it holds only what they call.
 */
package org.springframework.mapping.support;

import org.springframework.beans.BeanUtils;
import org.springframework.core.convert.TypeDescriptor;

/**
 * Creates the target of a mapping by calling the no-argument constructor of the requested type.
 */
public final class DefaultMappingTargetFactory {

	private static final DefaultMappingTargetFactory INSTANCE = new DefaultMappingTargetFactory();

	private DefaultMappingTargetFactory() {
	}

	/**
	 * @return the shared instance (the factory holds no state)
	 */
	public static DefaultMappingTargetFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Builds a new, empty target of the given type.
	 *
	 * @param targetType the type asked of the conversion
	 * @return a new instance of that type
	 * @throws org.springframework.beans.BeanInstantiationException if the type is abstract, an
	 *             interface or has no reachable no-argument constructor
	 */
	public Object createTarget(TypeDescriptor targetType) {
		return BeanUtils.instantiateClass(targetType.getType());
	}
}
