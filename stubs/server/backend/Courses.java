/*
 * Part of the backend stand-in (see Backend): the Courses area's requests.
 */
package backend;

public class Courses implements Backend.Area {

	@Override
	public boolean handle(Call call) throws Exception {
		return false;
	}
}
