// Stand-in for the captcha service's web SDK (not the real one), served by the stand-in server (stubs/server)
// as https://turing.captcha.qcloud.com/TCaptcha.js: new TencentCaptcha(appid, callback, {ready}).show() shows
// a one-button challenge; passing it gets a ticket and randstr from /captcha/ticket, closing it answers ret 2.
window.TencentCaptcha = function (appid, callback, options) {
    this.show = function () {
        var box = document.createElement("div");
        box.style.cssText = "margin:40px auto;width:260px;padding:16px;background:#FFFFFF;border-radius:8px;text-align:center";
        box.innerHTML = "<p>安全验证</p><button>点击完成验证</button> <button>关闭</button>";
        document.body.appendChild(box);
        var buttons = box.getElementsByTagName("button");
        function answer(res) {
            document.body.removeChild(box);
            callback(res);
        }
        buttons[0].onclick = function () {
            window.TCaptchaTicket = function (t) {
                answer({ret: 0, ticket: t.ticket, randstr: t.randstr, appid: appid});
            };
            var script = document.createElement("script");
            script.src = "https://turing.captcha.qcloud.com/captcha/ticket?appid=" + encodeURIComponent(appid) + "&callback=TCaptchaTicket";
            document.body.appendChild(script);
        };
        buttons[1].onclick = function () {
            answer({ret: 2, ticket: "", randstr: "", appid: appid});
        };
        if (options && options.ready) options.ready({sdkView: {width: box.offsetWidth, height: box.offsetHeight}});
    };
};
