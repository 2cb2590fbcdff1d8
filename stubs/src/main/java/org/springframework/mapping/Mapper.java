/*
 * Stand-in for the pre-release Spring mapping API (org.springframework.mapping), which no released
 * Spring ships and no registry serves. Written from the project's callers (the payment gateway
 * mappers and PaymentOperationServiceImpl); it holds only what they call.
 */
package org.springframework.mapping;

/**
 * Maps the state of a source object onto a target object.
 *
 * @param <S> the source type
 * @param <T> the target type
 */
public interface Mapper<S, T> {

	/**
	 * Copies what this mapper knows of the source onto the target.
	 *
	 * @param source the object read
	 * @param target the object written
	 * @return the target, filled in
	 */
	T map(S source, T target);
}
