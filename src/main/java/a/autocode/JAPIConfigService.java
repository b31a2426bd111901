/*
 * Declares one boolean query, isTest, for implementations to answer.
 */
package a.autocode;

public interface JAPIConfigService {
	public boolean isTest();
}
