/*
 * Last-in, first-out stack kept in an ArrayList whose last element is the top; pop and top on an
 * empty stack throw IndexOutOfBoundsException.
 */
package a.autocode;

import java.util.ArrayList;
import java.util.List;

public class JStack<T>
{
	private List<T> items = new ArrayList<T>();

	public void push(T item)
	{
		items.add(item);
	}

	public T pop()
	{
		return items.remove(items.size() - 1);
	}

	public T top()
	{
		return items.get(items.size() - 1);
	}

	public int size()
	{
		return items.size();
	}
}
