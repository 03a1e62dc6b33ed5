/*
 * Part of the backend stand-in (see Backend): the News area's requests.
 */
package backend;

public class News implements Backend.Area {

	@Override
	public boolean handle(Call call) throws Exception {
		return false;
	}
}
