/*
 * Part of the backend stand-in (see Backend): the Messages area's requests.
 */
package backend;

public class Messages implements Backend.Area {

	@Override
	public boolean handle(Call call) throws Exception {
		return false;
	}
}
