package net.zallarel.sdk;

/**
 * 정책 서버에 요청을 전송하고 응답을 처리하기 위한 객체
 */
class PolicyRequestTask implements Runnable {

    /**
     * 서버에 요청을 전송하고 응답을 처리
     */
    @Override
    public void run() {
        // Runs on the thread started by requestPolicyIfDue; failures are caught inside
        // requestPolicy.
        PolicyManager.requestPolicy();
    }
}
