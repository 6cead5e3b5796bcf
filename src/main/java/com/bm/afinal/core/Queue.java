/*
 * Generic queue contract that extends Collection with the same six insert, remove and inspect
 * methods as java.util.Queue.
 */
package com.bm.afinal.core;

import java.util.Collection;

/**
 * 队列模型。
 * */
public interface Queue<E> extends Collection<E> {
	boolean add(E object);

	boolean offer(E o);

	E remove();

	E poll();

	E element();

	E peek();
}
