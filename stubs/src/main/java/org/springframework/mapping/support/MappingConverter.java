/*
 * Stand-in for the pre-release Spring mapping API (org.springframework.mapping.support), which no
 * released Spring ships and no registry serves. Written from the project's callers
 * (PaymentOperationServiceImpl registers one per gateway mapper in a FormattingConversionService);
 * it holds only what they call.
 */
package org.springframework.mapping.support;

import java.util.Collections;
import java.util.Set;

import org.springframework.core.GenericTypeResolver;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.core.convert.converter.GenericConverter;
import org.springframework.mapping.Mapper;

/**
 * Lets a {@link Mapper} take part in a Spring conversion service: converting a source of the
 * mapper's source type to the mapper's target type creates an empty target through the target
 * factory, then has the mapper fill it in.
 * <p>
 * The source and target types are read from the type arguments the mapper's class gives to
 * {@link Mapper}, e.g. {@code class FooMapper extends GatewayRequestMapper<Foo>} converts
 * {@code Foo} to {@code GatewayRequest}. The conversion service then picks, for a given source,
 * the mapper registered for the closest type in the source's class hierarchy.
 */
public class MappingConverter implements GenericConverter {

	private final Mapper<Object, Object> mapper;

	private final DefaultMappingTargetFactory mappingTargetFactory;

	private final Class<?> sourceType;

	private final Class<?> targetType;

	/**
	 * @param mapper the mapper doing the work; its class must fix both type arguments of Mapper
	 * @param mappingTargetFactory creates the empty target handed to the mapper
	 * @throws IllegalArgumentException if the mapper's source and target types cannot be resolved
	 */
	@SuppressWarnings("unchecked")
	public MappingConverter(Mapper<?, ?> mapper, DefaultMappingTargetFactory mappingTargetFactory) {
		if (mapper == null || mappingTargetFactory == null) {
			throw new IllegalArgumentException("A mapper and a target factory are required");
		}
		this.mapper = (Mapper<Object, Object>) mapper;
		this.mappingTargetFactory = mappingTargetFactory;
		Class<?>[] types = GenericTypeResolver.resolveTypeArguments(mapper.getClass(), Mapper.class);
		if (types == null || types.length != 2 || types[0] == null || types[1] == null) {
			throw new IllegalArgumentException("Cannot resolve the source and target types of mapper "
					+ mapper.getClass().getName());
		}
		this.sourceType = types[0];
		this.targetType = types[1];
	}

	public Set<ConvertiblePair> getConvertibleTypes() {
		return Collections.singleton(new ConvertiblePair(sourceType, targetType));
	}

	/**
	 * A null source gives null; otherwise a new target, mapped from the source. The target is of
	 * the mapper's target type when the requested type is one of its supertypes (an interface for
	 * instance), else of the requested type.
	 */
	public Object convert(Object source, TypeDescriptor sourceType, TypeDescriptor targetType) {
		if (source == null) {
			return null;
		}
		TypeDescriptor created = targetType.getType().isAssignableFrom(this.targetType)
				? TypeDescriptor.valueOf(this.targetType) : targetType;
		Object target = mappingTargetFactory.createTarget(created);
		return mapper.map(source, target);
	}

	@Override
	public String toString() {
		return sourceType.getName() + " -> " + targetType.getName() + " : " + mapper;
	}
}
