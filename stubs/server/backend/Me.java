/*
 * Part of the backend stand-in (see Backend): the Me area's requests.
 */
package backend;

public class Me implements Backend.Area {

	@Override
	public boolean handle(Call call) throws Exception {
		return false;
	}
}
