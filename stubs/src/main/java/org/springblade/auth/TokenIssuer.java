/*
 * Stand-in for the blade-auth sign-in service: issues a signed blade token for a user without a password check.
 */
package org.springblade.auth;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import org.springblade.core.launch.constant.TokenConstant;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 令牌签发
 */
public class TokenIssuer {

	private static final String DEFAULT_TENANT = "000000";

	private static final long EXPIRE_MILLIS = 12L * 60 * 60 * 1000;

	/**
	 * "bearer " + JWT（HS256，12 小时有效）
	 */
	public static String token(Long userId, String roleIds, String tenantId) {
		String tenant = tenantId == null || tenantId.trim().isEmpty() ? DEFAULT_TENANT : tenantId;
		Map<String, Object> claims = new HashMap<>(8);
		claims.put(TokenConstant.USER_ID, String.valueOf(userId));
		claims.put(TokenConstant.ROLE_ID, roleIds);
		claims.put(TokenConstant.TENANT_ID, tenant);
		// Account and user name both carry the user id, because no user row is read here; tokens
		// from blade-auth carry the user's real account and name.
		claims.put(TokenConstant.ACCOUNT, String.valueOf(userId));
		claims.put(TokenConstant.USER_NAME, String.valueOf(userId));
		claims.put(TokenConstant.ROLE_NAME, roleIds);
		// The client id is always the fixed "stub". Tokens from blade-auth carry the id of the
		// OAuth client that signed in.
		claims.put(TokenConstant.CLIENT_ID, "stub");
		String jwt = Jwts.builder()
			.setClaims(claims)
			.setExpiration(new Date(System.currentTimeMillis() + EXPIRE_MILLIS))
			.signWith(SignatureAlgorithm.HS256, TokenConstant.SIGN_KEY.getBytes(StandardCharsets.UTF_8))
			.compact();
		return TokenConstant.BEARER + " " + jwt;
	}

	/**
	 * 参数：userId roleIds [tenantId]
	 */
	public static void main(String[] args) {
		if (args.length < 2) {
			System.err.println("usage: TokenIssuer userId roleIds [tenantId]");
			System.exit(1);
		}
		System.out.println(token(Long.valueOf(args[0]), args[1], args.length > 2 ? args[2] : DEFAULT_TENANT));
	}

}
