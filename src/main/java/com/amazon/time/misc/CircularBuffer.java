/*
 * Fixed-capacity ring that keeps the most recent elements and overwrites the oldest once full;
 * get(0) is the oldest held.
 */
package com.amazon.time.misc;

public class CircularBuffer<T> {
    private T[] elements;
    private int start = 0;
    private int writeIndex = 0;
    private int count = 0;

    public CircularBuffer(final int size) {
        this.elements = (T[]) new Object[size];
    }


    public void add(T element) {
        elements[writeIndex++] = element;
        if (writeIndex >= elements.length) {
            writeIndex = 0;
        }

        // When full, the write just replaced the oldest element, so start moves past it; with size
        // 8 the ninth add sets start to 1.
        if (count == elements.length) {
            start = (start + 1) % elements.length;
        } else {
            count += 1;
        }
    }

    public T get(final int index) {
        return elements[(start + index) % elements.length];
    }

    public int size() {
        return count;
    }

}
